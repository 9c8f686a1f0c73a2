/*
 * Carries edits to an existing project: its required id, name and description with the same limits
 * as creation, and an unconstrained project manager id.
 */
package com.ruoyi.manhour.domain.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.Data;

@Data
public class ProjectUpdateDTO {

    @NotNull(message = "项目id不能为空")
    private Long projectId;

    /**
     * 项目名称
     */
    @NotBlank(message = "项目名称不能为空")
    @Size(min = 1,max = 20,message = "项目名称长度要在1~20之间")
    private String projectName;

    /**
     * 项目经理id
     */
    private Long pmId;

    /**
     * 项目描述
     */
    @Size(max = 500,message = "项目描述长度不能超过500")
    private String remark;
}
