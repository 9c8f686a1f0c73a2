/*
 * Service contract for ProjectHour rows: a short detail list per hour record, a per-project hour
 * total, a filtered list, and lookup and removal.
 */
package com.ruoyi.manhour.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ruoyi.manhour.domain.dto.ProjectHourQueryDTO;
import com.ruoyi.manhour.domain.entity.ProjectHour;
import com.ruoyi.manhour.domain.vo.ProjectHourShortVO;
import com.ruoyi.manhour.domain.vo.ProjectHourVO;

import java.math.BigDecimal;
import java.util.List;

public interface ProjectHourService extends IService<ProjectHour> {
    List<ProjectHourShortVO> detail(Long hourId);

    BigDecimal countHour(Long projectId);

    List<ProjectHourVO> hourList(ProjectHourQueryDTO projectHourQueryDTO);

    /**
     * Removes rows by the hour id, not by the ProjectHour key.
     */
    void removeByHourId(Long hourId);

    ProjectHour queryById(Long projectId);
}
