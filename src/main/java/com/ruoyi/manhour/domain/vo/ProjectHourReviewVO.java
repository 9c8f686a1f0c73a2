/*
 * Adds the record's creation time to the project hour view; equals and toString also cover the
 * inherited fields.
 */
package com.ruoyi.manhour.domain.vo;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 待审核项目工时视图：项目工时视图加创建时间
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ProjectHourReviewVO extends ProjectHourVO {

    private Date createTime;
}
