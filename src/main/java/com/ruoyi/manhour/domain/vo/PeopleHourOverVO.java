/*
 * One person's summed hours; totalHour is project plus other hours, e.g. 9 + 2 = 11.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 人员工时汇总
 */
@Data
public class PeopleHourOverVO {

    private Long userId;
    private String userName;
    private String nickName;
    private BigDecimal totalHour;
    private BigDecimal workHour;
    private BigDecimal otherHour;
}
