/*
 * Service contract for MhOtherHour records that are keyed by an hour id. It provides lookup and
 * removal by that id, a paged history list and an unfiltered hour total.
 */
package com.ruoyi.manhour.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.entity.MhOtherHour;

import java.math.BigDecimal;

public interface MhOtherHourService extends IService<MhOtherHour> {
    MhOtherHour queryByHourId(Long hourId);

    TableDataInfo queryHistoryList(HourQueryDTO hourQueryDTO);

    BigDecimal countHour();

    /**
     * Removes by the hour id, not by the entity's own key.
     */
    void removeByHourId(Long hourId);
}
