/*
 * Request to add several users, by id, to one project.
 */
package com.ruoyi.manhour.domain.dto;

import java.util.List;

import lombok.Data;

/**
 * 项目添加成员
 */
@Data
public class ProjectUserSaveDTO {

    private Long projectId; // 项目ID
    private List<Long> users; // 用户ID
}
