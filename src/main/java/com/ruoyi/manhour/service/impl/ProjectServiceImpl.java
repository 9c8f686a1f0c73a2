/*
 * Manages projects. Creation makes the current user the manager, deletion is soft and sets a
 * deleted flag, an enable flag can be toggled, and edits are allowed only while a project is
 * enabled. The listings exclude deleted projects, filter by enable status if one is given, fetch
 * all rows and page them in memory with MyPageUtils. They fill in the manager's nick name with one
 * user lookup per project. queryAllList and myManagerList limit users without the admin role to
 * projects they manage, and myManagerList supplies ProjectHourServiceImpl's review scope. Hour
 * aggregates are left to ProjectMapper queries.
 */
package com.ruoyi.manhour.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ruoyi.common.core.domain.AjaxResult;
import com.ruoyi.common.core.domain.entity.SysUser;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.exception.ServiceException;
import com.ruoyi.common.utils.MyPageUtils;
import com.ruoyi.common.utils.SecurityUtils;
import com.ruoyi.manhour.domain.dto.ProjectSaveDTO;
import com.ruoyi.manhour.domain.dto.ProjectUpdateDTO;
import com.ruoyi.manhour.domain.entity.Project;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.DataProjectTotalHourVO;
import com.ruoyi.manhour.domain.vo.ProjectVO;
import com.ruoyi.manhour.domain.vo.UserProjectVO;
import com.ruoyi.manhour.mapper.ProjectMapper;
import com.ruoyi.manhour.service.ProjectService;
import com.ruoyi.system.service.ISysUserService;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProjectServiceImpl extends ServiceImpl<ProjectMapper, Project> implements ProjectService {

    /**
     * Resolves project manager ids to nick names.
     */
    @Autowired
    private ISysUserService userService;

    /**
     * The returned id is read from the entity after the insert, relying on MyBatis-Plus writing
     * the generated key back into mhProject.
     */
    @Override
    public Long create(ProjectSaveDTO projectSaveDTO) {
        String username = SecurityUtils.getUsername();
        Long userId = SecurityUtils.getUserId();
        Date date = new Date();

        Project mhProject = new Project();
        // The chained calls require Project's setters to return the entity.
        mhProject
                .setProjectName(projectSaveDTO.getProjectName())
                .setProjectManager(userId)
                .setRemark(projectSaveDTO.getRemark())
                .setCreateBy(username)
                .setCreateTime(date);

        baseMapper.insert(mhProject);
        return mhProject.getProjectId();
    }




    /**
     * Results are not limited by user. A null projectStatus returns both enabled and disabled
     * projects.
     */
    @Override
    public TableDataInfo queryList(int pageNum, int pageSize,Integer projectStatus) {
        SecurityUtils.getUserId();
        LambdaQueryWrapper<Project> wrapper = new LambdaQueryWrapper<>();
        if(projectStatus != null){
            wrapper.eq(Project::getEnable, projectStatus);
        }

        wrapper.eq(Project::getDeleted, false);

        List<Project> projects = baseMapper.selectList(wrapper);

        // Paging comes before mapping, so the user lookups run only for the rows on the page,
        // while the total counts every matching project.
        List<Project> pageData = MyPageUtils.startPage(projects, pageNum, pageSize);
        List<ProjectVO> vos = pageData.stream().map(project -> {
            ProjectVO vo = new ProjectVO();
            BeanUtils.copyProperties(project, vo);
            // A manager id with no matching user leaves sysUser null, and getNickName then throws.
            SysUser sysUser = userService.selectUserById(project.getProjectManager());
            vo.setProjectManagerName(sysUser.getNickName());
            return vo;
        }).collect(Collectors.toList());

        TableDataInfo rspData = new TableDataInfo();
        rspData.setTotal(projects.size());
        rspData.setRows(vos);
        rspData.setCode(200);
        rspData.setMsg("查询成功");
        return rspData;
    }

    /**
     * All checks happen in updateProject.
     */
    @Override
    public boolean modify(ProjectUpdateDTO projectUpdateDTO) {
        return updateProject(projectUpdateDTO);
    }

    /**
     * This is a soft delete that only sets the flag. The null entity means the wrapper's set
     * clause is the whole update, and the return value is 0 when no project has this id.
     */
    @Override
    public Integer delete(Long projectId){
        LambdaUpdateWrapper<Project> wrapper = new LambdaUpdateWrapper<>();
        wrapper.set(Project::getDeleted, 1).eq(Project::getProjectId, projectId);
        return baseMapper.update(null, wrapper);
    }

    /**
     * The flag is set whether or not the project is soft-deleted.
     */
    @Override
    public Integer enable(Long projectId, Boolean enable) {
        LambdaUpdateWrapper<Project> wrapper = new LambdaUpdateWrapper<>();
        wrapper.set(Project::getEnable, enable).eq(Project::getProjectId, projectId);
        return baseMapper.update(null, wrapper);
    }

    /**
     * A missing project yields an empty ProjectVO rather than null, so callers such as
     * queryMyJoinList get a blank row instead of an exception.
     */
    @Override
    public ProjectVO selectById(Long projectId){
        ProjectVO vo = new ProjectVO();
        Project mhProject = baseMapper.selectById(projectId);
        if(Objects.isNull(mhProject)){ return vo; }
        BeanUtils.copyProperties(mhProject, vo);
        SysUser sysUser = userService.selectUserById(mhProject.getProjectManager());
        vo.setProjectManagerName(sysUser.getNickName());
        return vo;
    }

    @Override
    public List<UserProjectVO> queryMyList(){
        Long userId = SecurityUtils.getUserId();
        return baseMapper.queryMyList(userId);
    }

    @Override
    public  long countProject(){
        return baseMapper.queryCount();
    }



    /**
     * Both week bounds are passed straight to the mapper.
     */
    @Override
    public List<DataProjectHourVO> countHour(LocalDate monday, LocalDate sunday){
        return baseMapper.countHour(monday,sunday);
    }

/**
 * Returns every matching project unpaged, newest first. The status filter and the deleted filter
 * apply to everyone.
 */
public AjaxResult queryAllList(Integer projectStatus) {
    Long userId = SecurityUtils.getUserId();
    LambdaQueryWrapper<Project> wrapper = new LambdaQueryWrapper<>();
    if(projectStatus != null){
        wrapper.eq(Project::getEnable, projectStatus);
    }

    wrapper.eq(Project::getDeleted, false).orderByDesc(Project::getCreateTime);

    // Without the admin role, only projects where the current user is the manager are kept.
    boolean admin = SecurityUtils.hasRole("admin");
    if(!admin){
        wrapper.eq(Project::getProjectManager, userId);
    }

    List<Project> projects = baseMapper.selectList(wrapper);

    List<ProjectVO> vos = projects.stream().map(project -> {
        ProjectVO vo = new ProjectVO();
        BeanUtils.copyProperties(project, vo);
        SysUser sysUser = userService.selectUserById(project.getProjectManager());
        vo.setProjectManagerName(sysUser.getNickName());
        return vo;
    }).collect(Collectors.toList());

    return AjaxResult.success(vos);
}

    /**
     * Pages the mapper's list, then reloads each project with selectById, so every row costs one
     * project query and one user query. The total counts the unpaged list.
     */
    public TableDataInfo queryMyJoinList(Integer pageNum, Integer pageSize) {
        Long userId = SecurityUtils.getUserId();
        List<UserProjectVO> allProjects = baseMapper.queryMyList(userId);
        List<UserProjectVO> pageData = MyPageUtils.startPage(allProjects, pageNum, pageSize);
        List<ProjectVO> vos = pageData.stream().map(project -> selectById(project.getProjectId())).collect(Collectors.toList());
        TableDataInfo rspData = new TableDataInfo();
                rspData.setTotal(allProjects.size());
        rspData.setRows(vos);
        rspData.setCode(200);
        rspData.setMsg("查询成功");
        return rspData;
    }
    /**
     * A missing project makes project null, and getProjectName throws. getDetailById calls this
     * only for nonzero project ids.
     */
    public String queryNameById(Long projectId){
        Project project = baseMapper.selectById(projectId);
        return project.getProjectName();
    }

    /**
     * Disabled projects stay in the list and only deleted ones are dropped, ordered newest first.
     * The project ids copied into UserProjectVO are what queryReviewList uses to scope reviews.
     */
    public List<UserProjectVO> myManagerList() {
        Long userId = SecurityUtils.getUserId();

        LambdaQueryWrapper<Project> wrapper = new LambdaQueryWrapper<>();

        boolean admin = SecurityUtils.hasRole("admin");
        if(!admin){
            wrapper.eq(Project::getProjectManager, userId);
        }


        wrapper.eq(Project::getDeleted, false).orderByDesc(Project::getCreateTime);
        List<Project> projects = baseMapper.selectList(wrapper);

        List<UserProjectVO> vos = projects.stream().map(project -> {
            UserProjectVO vo = new UserProjectVO();
            BeanUtils.copyProperties(project, vo);
            return vo;
        }).collect(Collectors.toList());

        return vos;
    }
    /**
     * Checks that the project exists and is enabled. Because enable must be exactly Boolean.TRUE,
     * a null flag counts as closed. The update can reassign the manager through pmId, and the
     * method returns true when at least one row was updated.
     */
    public boolean updateProject(ProjectUpdateDTO projectUpdateDTO) {
        Project project = baseMapper.selectById(projectUpdateDTO.getProjectId());

        if (project == null) {
            throw new ServiceException("项目不存在");
        }

        // 检查自定义的 enable 字段为 true
        if (!Boolean.TRUE.equals(project.getEnable())) {
            throw new ServiceException("项目已关闭，无法编辑");
        }

        project.setProjectName(projectUpdateDTO.getProjectName());
        project.setProjectManager(projectUpdateDTO.getPmId());
        project.setRemark(projectUpdateDTO.getRemark());
        project.setUpdateTime(new Date());

        return baseMapper.updateById(project) > 0;
    }
    /**
     * The id list is passed to the mapper unchanged.
     */
    public List<DataProjectTotalHourVO> countProjectTotalHours(List<Long> projectIds) {
        return baseMapper.countProjectTotalHours(projectIds);
    }
    }
