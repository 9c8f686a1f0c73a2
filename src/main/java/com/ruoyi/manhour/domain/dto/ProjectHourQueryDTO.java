/*
 * Filters for project hour lists; they combine, e.g. one user's rows within a single day.
 */
package com.ruoyi.manhour.domain.dto;

import java.time.LocalDate;

import lombok.Data;

/**
 * 项目工时查询条件，各条件仅在设置时生效
 */
@Data
public class ProjectHourQueryDTO {

    private Long projectId; // 项目ID
    private Long userId; // 用户ID
    private LocalDate startDate; // 开始日期
    private LocalDate endDate; // 结束日期
}
