/*
 * Service contract for projects. It covers create, edit, delete and enable or disable, a paged
 * list filtered by status, a detail view, and the current user's projects. It also provides the
 * project count and per-project hours that DataOverServiceImpl reads for the dashboard.
 */
package com.ruoyi.manhour.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.manhour.domain.dto.ProjectSaveDTO;
import com.ruoyi.manhour.domain.dto.ProjectUpdateDTO;
import com.ruoyi.manhour.domain.entity.Project;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.ProjectVO;
import com.ruoyi.manhour.domain.vo.UserProjectVO;

import java.time.LocalDate;
import java.util.List;

public interface ProjectService extends IService<Project> {
    Long create(final ProjectSaveDTO dto);

    /**
     * The page number and size are primitive ints, while projectStatus is boxed.
     */
    TableDataInfo queryList(final int pageNum, final int pageSize,Integer projectStatus);

    boolean modify(final ProjectUpdateDTO dto);

    Integer delete(Long id);

    Integer enable(Long id, Boolean enable);

    ProjectVO selectById(Long projectId);

    List<UserProjectVO> queryMyList();

    /**
     * Returns a primitive long, which queryOver stores as the project figure of the overview.
     */
    long countProject();

    List<DataProjectHourVO> countHour(LocalDate startDate, LocalDate endDate);
}
