package com.ruoyi.manhour.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 项目工时审核记录
 */
@Data
@TableName("mh_project_hour_review")
public class MhProjectHourReview {

    /**
     * 自增主键ID
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * 项目工时ID
     */
    private Long projectHourId;
    /**
     * 审核结果：1 通过，-1 驳回
     */
    private Integer status;
    /**
     * 审核意见
     */
    private String remark;
    /**
     * 审核人
     */
    private Long createUser;
    /**
     * 审核时间
     */
    private Date createTime;
}
