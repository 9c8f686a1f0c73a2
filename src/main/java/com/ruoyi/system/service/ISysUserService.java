/*
 * User lookups over sys_user: single users by id, their nickname or account, and id lists filtered
 * for other services.
 */
package com.ruoyi.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ruoyi.common.core.domain.entity.SysUser;

import java.util.List;

/**
 * 用户 业务层
 */
public interface ISysUserService extends IService<SysUser> {

    /**
     * Returns null when no user has that id.
     */
    SysUser selectUserById(Long userId);

    /** 用户昵称，无此用户时为null */
    String queryNickName(Long userId);

    /** 用户账号，无此用户时为null */
    String queryUserName(Long userId);

    /**
     * 按昵称、账号（包含）和部门筛选用户，返回用户id；各条件仅在设置时生效
     */
    List<Long> selectAuthUserList(SysUser user);
}
