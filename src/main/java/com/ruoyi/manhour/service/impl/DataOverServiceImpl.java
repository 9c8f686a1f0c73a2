/*
 * Builds the dashboard figures from the day-hour, project and user services. queryOver adds the
 * user and project counts to the day-hour overview. The three chart queries fill in a missing date
 * range with the seven days ending today, then hand off to the services. The two statistics
 * methods page their results in memory and wrap them in TableDataInfo with code 200.
 */
package com.ruoyi.manhour.service.impl;

import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.utils.MyPageUtils;
import com.ruoyi.manhour.domain.dto.DataQueryDTO;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.dto.data.ProjectQueryDTO;
import com.ruoyi.manhour.domain.vo.DataHourVO;
import com.ruoyi.manhour.domain.vo.DataOverVO;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.DataProjectTotalHourVO;
import com.ruoyi.manhour.domain.vo.PeopleHourOverVO;
import com.ruoyi.manhour.domain.vo.UserDayHourListVO;
import com.ruoyi.manhour.domain.vo.UserProjectVO;
import com.ruoyi.system.service.impl.SysUserServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataOverServiceImpl {
    @Autowired
    private SysUserServiceImpl userService;
    @Autowired
    private ProjectServiceImpl projectService;
    @Autowired
    private MhDayHourServiceImpl dayHourService;
    @Autowired
    private MhOtherHourServiceImpl otherHourService;

    public DataOverVO queryOver(final DataQueryDTO dto) {
        // The DTO's filters reach only the hour totals; the people and project counts ignore it.
        DataOverVO vo = dayHourService.countHour(dto);
        Long people = userService.count();
        long project = projectService.countProject();
        // The setters chain, so both counts land on the same vo that countHour returned.
        vo.setProject(project).setPeople(people);
        return vo;
    }

    public List<DataHourVO> queryHour(final DataQueryDTO dto) {
        // If either date is missing, both are replaced, and the caller's dto is changed in place.
        if (dto.getStartDate() == null || dto.getEndDate() == null) {
            dto.setStartDate(prevDay());
            dto.setEndDate(LocalDate.now());
        }
        return dayHourService.countHourList(dto.getStartDate(), dto.getEndDate());
    }

    public List<DataProjectHourVO> queryProject(final DataQueryDTO dto) {
        if (dto.getStartDate() == null || dto.getEndDate() == null) {
            dto.setStartDate(prevDay());
            dto.setEndDate(LocalDate.now());
        }
        return projectService.countHour(dto.getStartDate(), dto.getEndDate());
    }

    public List<DataProjectHourVO> queryPeople(final DataQueryDTO dto) {
        if (dto.getStartDate() == null || dto.getEndDate() == null) {
            dto.setStartDate(prevDay());
            dto.setEndDate(LocalDate.now());
        }
        return dayHourService.countPeople(dto.getStartDate(), dto.getEndDate());
    }

    private LocalDate prevDay() {
        // This is six days before today, so with today as the end the window covers seven calendar
        // days. For example, the 10th gives the range from the 4th to the 10th.
        return LocalDate.now().plusDays(-6);
    }

    /**
     * 人员工时汇总查询
     * 先根据条件获取所有人员的工时数据
     * 然后根据userId进行汇总
     * 最终返回PeopleHourOverVO
     */
    public TableDataInfo peopleStatistics(HourQueryDTO dto) {
        // 获取所有工时数据(不包含分页)
        List<UserDayHourListVO> list = dayHourService.countPeopleByDept(dto);
        // 根据userId进行汇总
        Map<Long, PeopleHourOverVO> peopleMap = new HashMap<>();
        for (UserDayHourListVO item : list) {
            Long userId = item.getUserId();
            // The first row seen for a user supplies the names and the zero totals. Later rows for
            // that user only add to those totals.
            peopleMap.computeIfAbsent(userId, k -> {
                PeopleHourOverVO vo = new PeopleHourOverVO();
                vo.setUserId(userId);
                vo.setUserName(item.getUserName());
                vo.setNickName(item.getNickName());
                vo.setTotalHour(BigDecimal.ZERO);
                vo.setWorkHour(BigDecimal.ZERO);
                vo.setOtherHour(BigDecimal.ZERO);
                return vo;
            });
            
            // 累加工时
            PeopleHourOverVO vo = peopleMap.get(userId);
            // Null hour values are skipped instead of added, so a user whose rows have totalHour
            // 3, null and 5 ends at 8.
            if (item.getTotalHour() != null) {
                vo.setTotalHour(vo.getTotalHour().add(item.getTotalHour()));
            }
            if (item.getOtherHour() != null) {
                vo.setOtherHour(vo.getOtherHour().add(item.getOtherHour()));
            }
            if (item.getWorkHour() != null) {
                vo.setWorkHour(vo.getWorkHour().add(item.getWorkHour()));
            }
        }
        
        // 转换成List并按总工时降序排序
        List<PeopleHourOverVO> resultList = new ArrayList<>(peopleMap.values());
        // Sorts by total hour in descending order. Users with equal totals keep HashMap order,
        // which is not fixed.
        resultList.sort((a, b) -> b.getTotalHour().compareTo(a.getTotalHour()));
        // 获取分页数据
        List<PeopleHourOverVO> pageList = MyPageUtils.startPage(resultList, dto.getMyNum(), dto.getMySize());
        
        // 构造TableDataInfo返回结果
        TableDataInfo tableDataInfo = new TableDataInfo();
        tableDataInfo.setCode(200);
        tableDataInfo.setMsg("查询成功");
        tableDataInfo.setRows(pageList);
        // The total counts every person before paging, while the rows hold only the requested
        // page.
        tableDataInfo.setTotal(resultList.size());

        return tableDataInfo;
    }

    /**
     * 项目工时汇总
     */
    public TableDataInfo projectStatistics(final ProjectQueryDTO dto) {
        // 1. 获取项目列表，并进行分页处理
        List<UserProjectVO> allProjects = projectService.myManagerList();
        System.out.println("allProjects = " + allProjects);
        // Projects are paged in memory here, so only one page of ids goes to the hour query.
        List<UserProjectVO> paginatedProjects = MyPageUtils.startPage(allProjects, dto.getPageNum(), dto.getPageSize());
        System.out.println("paginatedProjects = " + paginatedProjects);
        // 2. 从分页后的项目中提取项目ID
        List<Long> projectIds = paginatedProjects.stream()
                .map(UserProjectVO::getProjectId)
                .collect(Collectors.toList());

        // 3. 查询这些项目的工时统计
        List<DataProjectTotalHourVO> projectHourList = projectService.countProjectTotalHours(projectIds);

        // 4. 构造返回结果
        TableDataInfo tableDataInfo = new TableDataInfo();
        tableDataInfo.setCode(200);
        tableDataInfo.setMsg("查询成功");
        tableDataInfo.setRows(projectHourList);
        // The total counts every project that myManagerList returned, so a client can page through
        // all of them while each response queries hours for only one page.
        tableDataInfo.setTotal(allProjects.size());
        return tableDataInfo;
    }
}
