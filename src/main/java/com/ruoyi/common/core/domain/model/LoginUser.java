/*
 * The signed-in user carried as the security principal; SecurityUtils reads its id, name and role
 * strings from it.
 */
package com.ruoyi.common.core.domain.model;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 登录用户，由调用方（登录模块）放入 Spring Security 的上下文
 */
@Data
@AllArgsConstructor
public class LoginUser {

    private Long userId;

    private String username;

    /** 角色权限字符 */
    private Set<String> roles;
}
