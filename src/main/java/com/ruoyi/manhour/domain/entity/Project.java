package com.ruoyi.manhour.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 项目实体类
 */
@Data
@Accessors(chain = true)
@TableName("mh_project")
public class Project {

    /**
     * 项目ID
     */
    @TableId(type = IdType.AUTO)
    private Long projectId;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 项目经理用户ID
     */
    private Long projectManager;
    /**
     * 项目描述
     */
    private String remark;
    /**
     * 是否开启
     */
    private Boolean enable;
    /**
     * 是否已删除
     */
    private Boolean deleted;
    /**
     * 创建者
     */
    private String createBy;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 最后更新时间
     */
    private Date updateTime;
}
