/*
 * A per-project statistics row; queryProject reports hour and queryPeople reports people in it.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 项目工时、人数统计
 */
@Data
public class DataProjectHourVO {

    private Long projectId;
    private String projectName;
    private BigDecimal hour; // 工时合计
    private Long people; // 参与人数
}
