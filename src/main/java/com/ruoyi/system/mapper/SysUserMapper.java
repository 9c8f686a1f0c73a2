package com.ruoyi.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.common.core.domain.entity.SysUser;

/**
 * 用户表 数据层
 */
public interface SysUserMapper extends BaseMapper<SysUser> {
}
