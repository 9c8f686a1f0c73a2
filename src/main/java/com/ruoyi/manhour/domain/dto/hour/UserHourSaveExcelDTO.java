package com.ruoyi.manhour.domain.dto.hour;

import com.ruoyi.common.annotation.Excel;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;

/**
 * 填报工时excel导入
 **/
@Data
public class UserHourSaveExcelDTO {

    /**
     * 填报日期
     */
    @Excel(name = "填报日期", targetAttr = "填报日期")
    private LocalDate date;
    /**
     * 项目Id
     */
    @Excel(name = "项目id", targetAttr = "项目id")
    private Long projectId;
    /**
     * 填报工时
     */
    @Excel(name = "填报工时", targetAttr = "填报工时")
    private BigDecimal hour;
    /**
     * 日报内容
     */
    @Excel(name = "日报内容", targetAttr = "日报内容")
    private String workContent;
    /**
     * 是否完成
     */
    @Excel(name = "是否完成", targetAttr = "是否完成")
    private Boolean isCompleted;

}
