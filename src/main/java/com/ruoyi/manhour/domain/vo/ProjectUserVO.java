/*
 * Membership row enriched with the member's account, nickname and avatar; chained setters return
 * this so a row can be filled in one expression.
 */
package com.ruoyi.manhour.domain.vo;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 项目成员视图
 */
@Data
@Accessors(chain = true)
public class ProjectUserVO {

    private Long id;
    private Long projectId;
    private Long userId;
    private String userName;
    private String nickName;
    private String avatar;
    private Date joinTime; // 加入时间
}
