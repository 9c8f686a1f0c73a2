package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import lombok.Data;

/**
 * 待审核项目工时视图
 */
@Data
public class ProjectHourReviewVO {

    private Long id;
    private Long hourId;
    private Long projectId;
    private String projectName;
    private Long userId;
    private String nickName;
    private BigDecimal hour;
    private LocalDate fillDate;
    private String diary;
    private String isCompleted;
    private Integer reviewStatus;
    private Date createTime;
}
