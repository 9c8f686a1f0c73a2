/*
 * Page number and size for per-project hour totals.
 */
package com.ruoyi.manhour.domain.dto.data;

import lombok.Data;

/**
 * 项目工时汇总分页
 */
@Data
public class ProjectQueryDTO {

    private Integer pageNum;
    private Integer pageSize;
}
