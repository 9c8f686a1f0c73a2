/*
 * Carries the name and description for creating a project; constraints reject blank or
 * over-20-character names and descriptions over 500 characters.
 */
package com.ruoyi.manhour.domain.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.Data;

@Data
public class ProjectSaveDTO {

    /**
     * 项目名称
     */
    @NotBlank(message = "项目名称不能为空")
    @Size(min = 1,max = 20,message = "项目名称长度要在1~20之间")
    private String projectName;

    /**
     * 项目描述
     */
    @Size(max = 500,message = "项目描述长度不能超过500")
    private String remark;
}
