/*
 * MyBatis-Plus mapper for MhProjectHourReview that has only the inherited CRUD methods and is
 * registered through @Mapper.
 */
package com.ruoyi.manhour.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.manhour.domain.entity.MhProjectHourReview;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MhProjectHourReviewMapper extends BaseMapper<MhProjectHourReview> {
}
