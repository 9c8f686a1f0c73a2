/*
 * A review decision shown with the reviewer's nickname beside the reviewer's id.
 */
package com.ruoyi.manhour.domain.vo;

import java.util.Date;

import lombok.Data;

/**
 * 审核记录
 */
@Data
public class ReviewRecordVO {

    private Integer status;
    private String remark;
    private Long createUser; // 审核人
    private String createName; // 审核人昵称
    private Date createTime;
    private String projectName;
}
