/*
 * One person's other hours on one date, listed in the other-hours history and paged with its total
 * count.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import lombok.Data;

/**
 * 其他工时记录
 */
@Data
public class UserOtherHourListVO {

    private Long id; // 日工时ID
    private Long userId;
    private BigDecimal hour;
    private LocalDate fillDate;
    private String diary;
    private String isCompleted;
    private Integer reviewStatus;
    private Date createTime;
}
