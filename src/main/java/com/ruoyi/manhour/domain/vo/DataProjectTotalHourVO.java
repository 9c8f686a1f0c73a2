/*
 * Data holder pairing a project's ID and name with its total hours.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class DataProjectTotalHourVO {
    private Long projectId;        // 项目ID
    private String projectName;    // 项目名称
    private BigDecimal totalHours; // 总工时
}
