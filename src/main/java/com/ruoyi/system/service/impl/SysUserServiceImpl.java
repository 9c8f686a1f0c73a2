/*
 * Implements the user lookups with MyBatis-Plus: each single lookup is one selectById that yields
 * null for an unknown id, and the filter builds a conditional query.
 */
package com.ruoyi.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ruoyi.common.core.domain.entity.SysUser;
import com.ruoyi.system.mapper.SysUserMapper;
import com.ruoyi.system.service.ISysUserService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 用户 业务层处理
 */
@Service
public class SysUserServiceImpl extends ServiceImpl<SysUserMapper, SysUser> implements ISysUserService {

    @Override
    public SysUser selectUserById(Long userId) {
        return baseMapper.selectById(userId);
    }

    @Override
    public String queryNickName(Long userId) {
        SysUser user = baseMapper.selectById(userId);
        return user == null ? null : user.getNickName();
    }

    @Override
    public String queryUserName(Long userId) {
        SysUser user = baseMapper.selectById(userId);
        return user == null ? null : user.getUserName();
    }

    @Override
    public List<Long> selectAuthUserList(SysUser user) {
        LambdaQueryWrapper<SysUser> wrapper = new LambdaQueryWrapper<>();
        // Selects only user_id; each condition is added only when its value is set, so blank names
        // are ignored and an empty filter returns every user id; the name filters match by
        // containment, e.g. 爱丽 finds 爱丽丝.
        wrapper.select(SysUser::getUserId)
                .like(StringUtils.hasText(user.getNickName()), SysUser::getNickName, user.getNickName())
                .like(StringUtils.hasText(user.getUserName()), SysUser::getUserName, user.getUserName())
                .eq(user.getDeptId() != null, SysUser::getDeptId, user.getDeptId());
        // selectObjs returns the first selected column of each row, here the ids.
        return baseMapper.selectObjs(wrapper);
    }
}
