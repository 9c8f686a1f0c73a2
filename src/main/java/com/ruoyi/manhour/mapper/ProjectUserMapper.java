/*
 * Mapper for ProjectUser membership rows, with only the inherited CRUD methods.
 */
package com.ruoyi.manhour.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.manhour.domain.entity.ProjectUser;

public interface ProjectUserMapper extends BaseMapper<ProjectUser> {
}
