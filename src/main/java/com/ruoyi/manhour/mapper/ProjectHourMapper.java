/*
 * Mapper for ProjectHour that adds a lookup by hour record, a per-project hour total, and a
 * filtered list and a review list that DTOs drive.
 */
package com.ruoyi.manhour.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ruoyi.manhour.domain.dto.ProjectHourQueryDTO;
import com.ruoyi.manhour.domain.dto.ProjectHourReviewQueryDTO;
import com.ruoyi.manhour.domain.entity.ProjectHour;
import com.ruoyi.manhour.domain.vo.ProjectHourReviewVO;
import com.ruoyi.manhour.domain.vo.ProjectHourShortVO;
import com.ruoyi.manhour.domain.vo.ProjectHourVO;

import java.math.BigDecimal;
import java.util.List;

public interface ProjectHourMapper extends BaseMapper<ProjectHour> {
    List<ProjectHourShortVO> queryByHourId(Long hourId);

    /**
     * Returning BigDecimal keeps fractional hours exact when they are summed for one project.
     */
    BigDecimal count(Long projectId);

    List<ProjectHourVO> queryLIst(ProjectHourQueryDTO dto);

    /**
     * Takes a review-specific DTO, separate from the one used by the plain list query above.
     */
    List<ProjectHourReviewVO> queryReviewList(ProjectHourReviewQueryDTO dto);
}
