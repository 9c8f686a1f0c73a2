package com.ruoyi.manhour.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 项目工时实体类
 */
@Data
@Accessors(chain = true)
@TableName("mh_project_hour")
public class ProjectHour {

    /**
     * 自增主键ID
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * 工时ID
     */
    @TableField(value = "hour_id")
    private Long hourId;
    /**
     * 用户ID
     */
    @TableField(value = "user_id")
    private Long userId;
    /**
     * 项目ID
     */
    @TableField(value = "project_id")
    private Long projectId;
    /**
     * 工时
     */
    @TableField(value = "hour")
    private BigDecimal hour;
    /**
     * 填报日期
     */
    @TableField(value = "fill_date")
    private LocalDate fillDate;
    /**
     * 审核状态
     */
    private Integer reviewStatus;
    /**
     * 日报内容
     */
    @TableField(value = "diary")
    private String diary;
    /**
     * 是否完成
     */
    @TableField(value = "is_completed")
    private String isCompleted;
    /**
     * 最后更新时间
     */
    @TableField(value = "update_time")
    private Date updateTime;
    /**
     * 创建时间
     */
    @TableField(value = "create_time")
    private Date createTime;

}
