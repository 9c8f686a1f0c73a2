/*
 * A day record in the history list, joined with the filling user's account and nickname so rows
 * can be shown without another lookup.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import lombok.Data;

/**
 * 日工时记录
 */
@Data
public class UserDayHourListVO {

    private Long id;
    private Long userId;
    private String userName;
    private String nickName;
    private LocalDate fillDate;
    private BigDecimal totalHour;
    private BigDecimal workHour;
    private BigDecimal otherHour;
    private Integer reviewStatus;
    private Date createTime;
}
