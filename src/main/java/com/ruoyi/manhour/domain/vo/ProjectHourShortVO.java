/*
 * Compact project-hour record that links a project and an hour entry by ID, with project name,
 * hours, diary text, a completion flag and review status; setters chain.
 */
package com.ruoyi.manhour.domain.vo;

import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 项目工时短视图对象
 */
@Data
@Accessors(chain = true)
public class ProjectHourShortVO {

    private Long id;

    private Long projectId;

    private Long hourId;

    private String projectName;

    private BigDecimal hour;

    private String diary;

    private String isCompleted;

    private Integer reviewStatus;
}
