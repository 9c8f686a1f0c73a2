/*
 * Project view that adds the manager's nickname beside the manager's user id; unlike the entity it
 * has no deleted flag.
 */
package com.ruoyi.manhour.domain.vo;

import java.util.Date;

import lombok.Data;

/**
 * 项目视图
 */
@Data
public class ProjectVO {

    private Long projectId;
    private String projectName;
    private Long projectManager;
    private String projectManagerName; // 项目经理昵称
    private String remark;
    private Boolean enable;
    private String createBy;
    private Date createTime;
    private Date updateTime;
}
