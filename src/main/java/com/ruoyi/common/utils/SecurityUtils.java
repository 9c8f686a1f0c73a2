/*
 * Reads the current LoginUser from the Spring Security context; every accessor goes through
 * getLoginUser, so each one throws ServiceException when nobody is signed in.
 */
package com.ruoyi.common.utils;

import com.ruoyi.common.core.domain.model.LoginUser;
import com.ruoyi.common.exception.ServiceException;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 安全服务工具类
 */
public class SecurityUtils {

    public static Long getUserId() {
        return getLoginUser().getUserId();
    }

    public static String getUsername() {
        return getLoginUser().getUsername();
    }

    public static LoginUser getLoginUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Also fails when the principal is some other object, such as an anonymous string, instead
        // of returning null.
        if (authentication == null || !(authentication.getPrincipal() instanceof LoginUser loginUser)) {
            throw new ServiceException("获取用户信息异常");
        }
        return loginUser;
    }

    /**
     * 当前用户是否有该角色
     */
    public static boolean hasRole(String role) {
        return getLoginUser().getRoles().contains(role);
    }

    /**
     * 是否为超级管理员（用户id为1）
     */
    public static boolean isAdmin() {
        // Comparing from the constant side returns false for a null id instead of failing on
        // unboxing.
        return Long.valueOf(1L).equals(getUserId());
    }
}
