/*
 * One calendar day from queryList, one per date in the range, so unfilled and future days still
 * get a status.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;

/**
 * 日历中的一天
 */
@Data
public class UserDayHourVO {

    private LocalDate date; // 日期
    private Integer status; // 填写状态，见 DayHourEnum
    private Long id; // 日工时ID
    private BigDecimal totalHour;
    private BigDecimal workHour;
    private BigDecimal otherHour;
    private Integer reviewStatus;
}
