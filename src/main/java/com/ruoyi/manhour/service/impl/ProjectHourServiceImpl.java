/*
 * Handles project work-hour records. Detail, list and count lookups go to ProjectHourMapper, and
 * deletion is limited to records that are not approved. queryReviewList limits non-admins to the
 * projects returned by ProjectServiceImpl.myManagerList, pages in memory and labels project id 0
 * as ordinary hours. setReview runs inside one transaction: updateReview checks and writes the new
 * status, then an audit row is inserted, so a failure in either step rolls back both.
 * getDetailById builds a review view, filling in the project name and the user's nick name.
 */
package com.ruoyi.manhour.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.exception.ServiceException;
import com.ruoyi.common.utils.MyPageUtils;
import com.ruoyi.common.utils.SecurityUtils;
import com.ruoyi.common.utils.bean.BeanUtils;
import com.ruoyi.manhour.domain.dto.ProjectHourQueryDTO;
import com.ruoyi.manhour.domain.dto.ProjectHourReviewQueryDTO;
import com.ruoyi.manhour.domain.dto.ReviewHourNewDTO;
import com.ruoyi.manhour.domain.entity.MhProjectHourReview;
import com.ruoyi.manhour.domain.entity.ProjectHour;
import com.ruoyi.manhour.domain.vo.ProjectHourReviewVO;
import com.ruoyi.manhour.domain.vo.ProjectHourShortVO;
import com.ruoyi.manhour.domain.vo.ProjectHourVO;
import com.ruoyi.manhour.domain.vo.UserProjectVO;
import com.ruoyi.manhour.mapper.MhProjectHourReviewMapper;
import com.ruoyi.manhour.mapper.ProjectHourMapper;
import com.ruoyi.manhour.service.ProjectHourService;
import com.ruoyi.system.service.ISysUserService;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProjectHourServiceImpl extends ServiceImpl<ProjectHourMapper, ProjectHour> implements ProjectHourService {

    /**
     * Writes the audit rows created by setReview.
     */
    @Resource
    private MhProjectHourReviewMapper mhProjectHourReviewMapper;

    /**
     * Supplies the reviewer's managed projects and project names by id.
     */
    @Resource
    private ProjectServiceImpl projectService;

    @Resource
    private ISysUserService userService;

    @Override
    public List<ProjectHourShortVO> detail(Long hourId) {
        return baseMapper.queryByHourId(hourId);
    }

    @Override
    public BigDecimal countHour(Long projectId){
        return baseMapper.count(projectId);
    }

    @Override
    public List<ProjectHourVO> hourList(ProjectHourQueryDTO queryDTO) {
        return baseMapper.queryLIst(queryDTO);
    }

    /**
     * The resulting condition is hour_id = ? AND (review_status <> '1' OR review_status IS NULL).
     * and() keeps the OR inside parentheses, and the IS NULL branch is needed because <> never
     * matches null. An approved record is left in place without any exception.
     */
    @Override
    public void removeByHourId(Long hourId) {
        LambdaQueryWrapper<ProjectHour> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ProjectHour::getHourId, hourId);
        // 只删除未审核通过的记录
        wrapper.and(w -> w.ne(ProjectHour::getReviewStatus, "1")
                .or().isNull(ProjectHour::getReviewStatus));
        baseMapper.delete(wrapper);
    }

    public TableDataInfo queryReviewList(ProjectHourReviewQueryDTO queryDTO) {
        // Admins skip project scoping, so any projectIds already on the DTO pass through
        // unchanged.
        boolean isAdmin = SecurityUtils.isAdmin();
        if (!isAdmin) {
            List<UserProjectVO> userProjectVOS = projectService.myManagerList();
            List<Long> projectIds = userProjectVOS.stream()
                    .map(UserProjectVO::getProjectId)
                    .collect(Collectors.toList());
            System.out.println("该用户的项目列表是：  "+userProjectVOS);
            // With no managed projects, an empty page with total 0 is returned without querying
            // the mapper.
            if (projectIds.isEmpty()) {
                // 项目经理的项目列表为空，直接返回空结果
                TableDataInfo rspData = new TableDataInfo();
                rspData.setTotal(0);
                rspData.setRows(new ArrayList<>());
                rspData.setMsg("查询成功");
                rspData.setCode(200);
                return rspData;
            }
            // This writes the scope into the caller's DTO object.
            queryDTO.setProjectIds(projectIds);
        }
        List<ProjectHourReviewVO> list = baseMapper.queryReviewList(queryDTO);
        System.out.println("ProjectHourReviewVO  = " + list);
        // Paging happens in memory, so the total below counts the full list, not the page.
        List<ProjectHourReviewVO> pageList = MyPageUtils.startPage(list, queryDTO.getPageNum(), queryDTO.getPageSize());
        for (ProjectHourReviewVO projectHourReviewVO : pageList){
            Long projectId = projectHourReviewVO.getProjectId();
            // Only the rows on the current page are relabelled. The comparison unboxes the Long,
            // so a null project id would throw here.
            if(projectId == 0){
                projectHourReviewVO.setProjectName("普通工时");
            }
        }
        TableDataInfo rspData = new TableDataInfo();
        rspData.setTotal(list.size());
        rspData.setRows(pageList);
        rspData.setMsg("查询成功");
        rspData.setCode(200);
        return rspData;
    }
    /**
     * Returns the audit insert count. Because rollbackFor is Exception, any exception from the
     * validation or the insert undoes the status update.
     */
    @Transactional(rollbackFor = Exception.class)
    public int setReview(@Valid ReviewHourNewDTO mhAudit) {
        Long userId = SecurityUtils.getUserId();

        // 更新工时的审核状态
        updateReview(mhAudit);

        // 插入审核记录
        MhProjectHourReview projectHourReview = new MhProjectHourReview();
        // The audit row links to the hour id, and its status is the validated result, either -1 or
        // 1.
        projectHourReview.setProjectHourId(mhAudit.getId());
        projectHourReview.setStatus(mhAudit.getResultId());
        projectHourReview.setRemark(mhAudit.getRemark());
        projectHourReview.setCreateUser(userId);
        projectHourReview.setCreateTime(new Date());
        return mhProjectHourReviewMapper.insert(projectHourReview);
    }

    /**
     * Treats a null status as 0, meaning pending. Approved records (1) reject any new result, and
     * rejected records (-1) reject another rejection but accept approval. For example, status -1
     * with result 1 passes every check and becomes 1. The remark is only checked here; it is
     * stored on the audit row, not on the hour.
     */
    private void updateReview(@Valid ReviewHourNewDTO reviewDTO) {
        Long detailId = reviewDTO.getId();
        Integer resultId = reviewDTO.getResultId();
        String remark = reviewDTO.getRemark();
        ProjectHour projectHour = baseMapper.selectById(detailId);
        if (projectHour == null) {
            throw new ServiceException("没有找到该记录");
        }
        int reviewStatus = projectHour.getReviewStatus() == null ? 0 : projectHour.getReviewStatus();
        // 校验审批结果是否有效
        if (resultId != -1 && resultId != 1) {
            throw new ServiceException("不是有效的审批结果");
        }
        // 校验之前是否已经审批过
        if (reviewStatus == 1) {
            throw new ServiceException("该日志已被审核通过,无需再次通过");
        }

        if (reviewStatus == -1 && resultId == -1) {
            throw new ServiceException("该日志已被驳回，无需再次驳回");
        }

        // 校验不通过是否有备注信息
        if (resultId == -1 && (remark == null || remark.isEmpty())) {
            throw new ServiceException("需要输入驳回意见");
        }

        projectHour.setReviewStatus(resultId);
        baseMapper.updateById(projectHour);
    }
    /**
     * The project name comes from the fixed label for project id 0 and from a project lookup for
     * any other id. The nick name is looked up by the hour's user id.
     */
    public ProjectHourReviewVO getDetailById(@NotNull(message = "日志id不能为空") Long hourId) {
        ProjectHour projectHour = baseMapper.selectById(hourId);
        ProjectHourReviewVO vo = new ProjectHourReviewVO();
        BeanUtils.copyProperties(projectHour, vo);
        Long projectId = projectHour.getProjectId();
        if (projectId == 0) {
            vo.setProjectName("普通工时");
        } else {
            String projectName = projectService.queryNameById(projectId);
            vo.setProjectName(projectName);
        }
        String nickName = userService.queryNickName(projectHour.getUserId());
        vo.setNickName(nickName);
        return vo;
    }

    /**
     * Returns null when no row has this id.
     */
    @Override
    public ProjectHour queryById(Long id) {
        return baseMapper.selectById(id);
    }
}
