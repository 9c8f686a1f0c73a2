package com.ruoyi.manhour.domain.dto.hour;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 填报工时详情
 **/
@Data
public class HourEntryDTO {

    /**
     * 项目ID
     */
    private Long projectId;
    /**
     * 日报内容
     */
    private String workContent;
    /**
     * 填报工时
     */
    private BigDecimal hour;

    /**
     * 是否完成
     */
    private Boolean isCompleted;

}
