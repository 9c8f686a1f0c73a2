/*
 * A day's hour submission: the fill date and the entries to record for it.
 */
package com.ruoyi.manhour.domain.dto.hour;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

/**
 * 日工时填报，项目ID为0的是其他工时
 */
@Data
public class UserDayHourSaveNewDTO {

    private LocalDate date; // 填报日期
    private List<HourEntryDTO> entries; // 工时明细
}
