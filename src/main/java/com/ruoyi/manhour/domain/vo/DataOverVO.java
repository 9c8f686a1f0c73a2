/*
 * Summary data holder of people and project counts plus hour totals; chained setters return the
 * object, so all fields can be set in one expression.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 数据概览
 */
@Data
@Accessors(chain = true)
public class DataOverVO {

    private Long people;

    private Long project;

    private BigDecimal totalHour;

    private BigDecimal projectHour;

    private BigDecimal otherHour;
}
