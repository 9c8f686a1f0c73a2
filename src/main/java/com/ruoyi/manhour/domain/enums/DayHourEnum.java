/*
 * Daily hour-filling states, each tied to a fixed integer code that is read through getStatus.
 */
package com.ruoyi.manhour.domain.enums;

import lombok.Getter;

/**
 * 日工时填写状态
 */
public enum DayHourEnum {
    FILLED(1),      // 已填写
    NOT_FILLED(2),  // 未填写
    NOT_START(3);   // 未开始

    @Getter
    private int status;

    DayHourEnum(int status) {
        this.status = status;
    }
}
