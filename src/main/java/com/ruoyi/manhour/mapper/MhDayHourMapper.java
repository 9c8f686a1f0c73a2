/*
 * Mapper for MhDayHour rows that adds four queries beside the inherited CRUD. They back the user's
 * hour history list, per-day hour counts, per-project people counts and the hour overview that the
 * day-hour service exposes.
 */
package com.ruoyi.manhour.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.manhour.domain.dto.DataQueryDTO;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.entity.MhDayHour;
import com.ruoyi.manhour.domain.vo.DataHourVO;
import com.ruoyi.manhour.domain.vo.DataOverVO;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.UserDayHourListVO;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MhDayHourMapper extends BaseMapper<MhDayHour> {
    List<UserDayHourListVO> queryHistoryList(final HourQueryDTO hourQueryDTO);
    List<DataHourVO> weekHour(@Param("start") final LocalDate startDate,@Param("end") final LocalDate endDate);
    List<DataProjectHourVO> countPeople(@Param("start") final LocalDate startDate,@Param("end") final LocalDate endDate);
    DataOverVO countHour(DataQueryDTO dto);
}
