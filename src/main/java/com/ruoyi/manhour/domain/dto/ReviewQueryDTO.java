/*
 * Filters for day hours under review: by user, department, fill date and review status, plus page
 * number and size.
 */
package com.ruoyi.manhour.domain.dto;

import java.time.LocalDate;

import lombok.Data;

/**
 * 待审核日工时查询条件
 */
@Data
public class ReviewQueryDTO {

    private String nickName; // 用户昵称
    private String userName; // 用户账号
    private Long deptId; // 部门ID
    private LocalDate fillDate; // 填报日期
    private Integer reviewStatus; // 审核状态
    private Integer pageNum;
    private Integer pageSize;
}
