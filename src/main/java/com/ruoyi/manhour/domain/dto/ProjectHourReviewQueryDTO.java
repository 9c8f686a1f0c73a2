/*
 * Filter and page settings for listing project hours under review.
 */
package com.ruoyi.manhour.domain.dto;

import java.util.List;

import lombok.Data;

/**
 * 项目工时审核查询条件
 */
@Data
public class ProjectHourReviewQueryDTO {

    private List<Long> projectIds; // 项目ID，为空时不限
    private Integer reviewStatus; // 审核状态
    private Integer pageNum;
    private Integer pageSize;
}
