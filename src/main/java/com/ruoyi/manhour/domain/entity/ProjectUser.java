package com.ruoyi.manhour.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 项目成员实体类
 */
@Data
@Accessors(chain = true)
@TableName("mh_project_user")
public class ProjectUser {

    /**
     * 自增主键ID
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * 项目ID
     */
    private Long projectId;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 是否有效，移除后为false
     */
    private Boolean status;
    /**
     * 创建人
     */
    private Long createUser;
    /**
     * 加入时间
     */
    private Date createTime;
    /**
     * 修改人
     */
    private Long updateUser;
    /**
     * 最后更新时间
     */
    private Date updateTime;
}
