/*
 * Service contract for daily hour records. It covers creating, editing, deleting and reviewing
 * entries, paging a user's history, and the date-range counts and overview that
 * DataOverServiceImpl reads for the dashboard.
 */
package com.ruoyi.manhour.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.manhour.domain.dto.DataQueryDTO;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.dto.ReviewHourNewDTO;
import com.ruoyi.manhour.domain.dto.UserDayHourEditDTO;
import com.ruoyi.manhour.domain.dto.hour.UserDayHourSaveNewDTO;
import com.ruoyi.manhour.domain.entity.MhDayHour;
import com.ruoyi.manhour.domain.vo.DataHourVO;
import com.ruoyi.manhour.domain.vo.DataOverVO;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.UserDayHourVO;

import java.time.LocalDate;
import java.util.List;

public interface MhDayHourService extends IService<MhDayHour> {
    List<UserDayHourVO> queryList(final LocalDate startDate, final LocalDate endDate);

    MhDayHour queryDetailById(Long hourId);

    /**
     * Returns the new record's id as a primitive long.
     */
    long createHour(UserDayHourSaveNewDTO dto);

    Boolean editHour(UserDayHourEditDTO dto);

    /**
     * Returns TableDataInfo, so the history rows come back already wrapped with the paging total.
     */
    TableDataInfo queryHistoryList(HourQueryDTO hourQueryDTO);

    /**
     * DataOverServiceImpl fills both dates before it calls this, and when none are given it uses a
     * window that ends today.
     */
    List<DataHourVO> countHourList(LocalDate startDate, LocalDate endDate);

    List<DataProjectHourVO> countPeople(LocalDate startDate, LocalDate endDate);

    boolean fillStatus();

    IPage<MhDayHour> selectPage(IPage<MhDayHour> page, LambdaQueryWrapper<MhDayHour> queryWrapper);

    void updateReview(ReviewHourNewDTO dto);

    /**
     * Returns an int result instead of the Boolean that editHour uses.
     */
    int delete(Long hourId);

    DataOverVO countHour(DataQueryDTO dto);
}
