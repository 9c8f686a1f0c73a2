/*
 * A project reduced to its id and name for a user's project list.
 */
package com.ruoyi.manhour.domain.vo;

import lombok.Data;

/**
 * 用户的项目
 */
@Data
public class UserProjectVO {

    private Long projectId;
    private String projectName;
}
