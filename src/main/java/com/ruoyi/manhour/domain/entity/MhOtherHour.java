package com.ruoyi.manhour.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import lombok.Data;

/**
 * 其他工时实体类
 */
@Data
@TableName("mh_other_hour")
public class MhOtherHour {

    /**
     * 自增主键ID
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * 工时ID
     */
    private Long hourId;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 工时
     */
    private BigDecimal hour;
    /**
     * 填报日期
     */
    private LocalDate fillDate;
    /**
     * 日报内容
     */
    private String diary;
    /**
     * 是否完成
     */
    private String isCompleted;
    /**
     * 审核状态
     */
    private Integer reviewStatus;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 最后更新时间
     */
    private Date updateTime;
}
