/*
 * MyBatis-Plus mapper that gives generic CRUD over the AppInfo table and declares no queries of
 * its own.
 */
package com.ruoyi.manhour.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.manhour.domain.entity.AppInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AppInfoMapper extends BaseMapper<AppInfo> {

}
