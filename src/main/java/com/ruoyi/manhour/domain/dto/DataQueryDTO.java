/*
 * Date range for statistics; queryHour rewrites startDate in place when endDate is null.
 */
package com.ruoyi.manhour.domain.dto;

import java.time.LocalDate;

import lombok.Data;

/**
 * 数据统计查询条件，日期都可为空
 */
@Data
public class DataQueryDTO {

    private LocalDate startDate; // 开始日期
    private LocalDate endDate; // 结束日期
}
