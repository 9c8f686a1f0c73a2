/*
 * Mapper for MhOtherHour that adds a history query filtered by HourQueryDTO and an hour total
 * returned as a BigDecimal.
 */
package com.ruoyi.manhour.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.entity.MhOtherHour;
import com.ruoyi.manhour.domain.vo.UserOtherHourListVO;

import java.math.BigDecimal;
import java.util.List;

public interface MhOtherHourMapper extends BaseMapper<MhOtherHour> {
    List<UserOtherHourListVO> queryHistoryList(final HourQueryDTO hourQueryDTO);

    /**
     * Takes no arguments, so a caller cannot pass any date range or user filter to this total.
     */
    BigDecimal countHour();
}
