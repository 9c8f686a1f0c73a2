/*
 * Lombok data holder for one day's hours: the fill date with its total, work and other hour
 * values.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;

/**
 * 日工时数据
 */
@Data
public class DataHourVO {

    private LocalDate fillDate;

    private BigDecimal totalHour;

    private BigDecimal workHour;

    private BigDecimal otherHour;
}
