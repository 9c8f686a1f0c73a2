/*
 * Mapper for Project that adds the current user's project list, a project count, per-project hour
 * totals between two dates, a list filtered by status and user, and total hours for a given set of
 * project ids.
 */
package com.ruoyi.manhour.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.manhour.domain.entity.Project;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.DataProjectTotalHourVO;
import com.ruoyi.manhour.domain.vo.UserProjectVO;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProjectMapper extends BaseMapper<Project> {
    List<UserProjectVO> queryMyList(Long userId);

    Long queryCount();

    List<DataProjectHourVO> countHour(@Param("start") LocalDate startDate,@Param("end") LocalDate endDate);

    List<Project> queryList(@Param("projectStatus") Integer projectStatus, @Param("userId") Long userId);

    List<DataProjectTotalHourVO> countProjectTotalHours(List<Long> projectIds);
}
