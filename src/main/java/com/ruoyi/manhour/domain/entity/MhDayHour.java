package com.ruoyi.manhour.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 日工时实体类
 */
@Data
@Accessors(chain = true)
@TableName("mh_day_hour")
public class MhDayHour {

    /**
     * 自增主键ID
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 填报日期
     */
    private LocalDate fillDate;
    /**
     * 总工时
     */
    private BigDecimal totalHour;
    /**
     * 项目工时
     */
    private BigDecimal workHour;
    /**
     * 其他工时
     */
    private BigDecimal otherHour;
    /**
     * 审核类型，1 需要审核
     */
    private Integer reviewType;
    /**
     * 审核状态：0 未审核，1 通过，-1 驳回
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
