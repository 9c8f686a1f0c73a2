/*
 * Outcome of a spreadsheet import counted by date: total dates, those saved and those failed, with
 * one error per failed date.
 */
package com.ruoyi.manhour.domain.vo;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 工时导入结果，按日期计数
 */
@Data
public class ImportCreateResultVO {

    private int total; // 日期数
    private int success;
    private int fail;
    private List<ErrorDetail> errors;

    /**
     * 一条错误
     */
    @Data
    @AllArgsConstructor
    public static class ErrorDetail {

        private LocalDate date;
        private String msg;
    }
}
