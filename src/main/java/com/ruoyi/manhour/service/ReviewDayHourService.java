/*
 * Service contract for reviewing day-hour records: a paged review list, the review history of one
 * hour record, and setting a review result.
 */
package com.ruoyi.manhour.service;

import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.manhour.domain.dto.ReviewHourNewDTO;
import com.ruoyi.manhour.domain.dto.ReviewQueryDTO;
import com.ruoyi.manhour.domain.vo.ReviewRecordVO;

import java.util.List;

public interface ReviewDayHourService {
    TableDataInfo queryList(ReviewQueryDTO dto);

    List<ReviewRecordVO> queryListByHour(Long hourId);

    /**
     * Takes the same DTO type as MhDayHourService.updateReview, but returns an int where that
     * method returns nothing.
     */
    int setReview(ReviewHourNewDTO dto);

}
