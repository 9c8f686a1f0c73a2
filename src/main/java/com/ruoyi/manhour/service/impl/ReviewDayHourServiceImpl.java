/*
 * Serves the review side of daily hour records. It pages through daily sheets that need review,
 * limited to users returned by the authorised-user query, and records review decisions. It also
 * lists review history for a daily sheet or for its project-hour entries. setReview updates the
 * daily record through the day-hour service and then appends a MhDayHourReview row, all inside one
 * transaction. The history queries turn stored user ids into nicknames, and project ids into
 * project names, one lookup per row.
 */
package com.ruoyi.manhour.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ruoyi.common.core.domain.entity.SysUser;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.utils.SecurityUtils;
import com.ruoyi.common.utils.bean.BeanUtils;
import com.ruoyi.manhour.domain.dto.ReviewHourNewDTO;
import com.ruoyi.manhour.domain.dto.ReviewQueryDTO;
import com.ruoyi.manhour.domain.entity.MhDayHour;
import com.ruoyi.manhour.domain.entity.MhDayHourReview;
import com.ruoyi.manhour.domain.entity.MhProjectHourReview;
import com.ruoyi.manhour.domain.entity.ProjectHour;
import com.ruoyi.manhour.domain.vo.ProjectHourShortVO;
import com.ruoyi.manhour.domain.vo.ReviewRecordVO;
import com.ruoyi.manhour.domain.vo.UserDayHourListVO;
import com.ruoyi.manhour.mapper.MhDayHourReviewMapper;
import com.ruoyi.manhour.mapper.MhProjectHourReviewMapper;
import com.ruoyi.manhour.service.ProjectHourService;
import com.ruoyi.manhour.service.ReviewDayHourService;
import com.ruoyi.system.service.ISysUserService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * (MhDayHourReview)表服务实现类
 *
 */
@Service
public class ReviewDayHourServiceImpl implements ReviewDayHourService {

    @Autowired
    private MhDayHourReviewMapper baseMapper;

    @Autowired
    private MhProjectHourReviewMapper projectHourReviewMapper;

    /**
     * Injected as a lazy proxy, so the real bean is resolved on first use instead of when this
     * service is built.
     */
    @Autowired
    @Lazy
    private MhDayHourServiceImpl dayHourService;

    @Resource
    private ProjectHourService projectHourService;

    @Resource
    private ProjectServiceImpl projectService;

    @Autowired
    private ISysUserService userService;

    @Override
    public TableDataInfo queryList(ReviewQueryDTO mhReviewDTO) {
        // The response starts as code 200 with total 0, so the early return below yields an empty
        // successful page.
        TableDataInfo rspData = new TableDataInfo();
        rspData.setCode(200);
        rspData.setTotal(0L);
        rspData.setMsg("查询成功");

        SysUser user = new SysUser();
        user.setNickName(mhReviewDTO.getNickName());//用户昵称
        user.setUserName(mhReviewDTO.getUserName());//用户名
        user.setDeptId(mhReviewDTO.getDeptId());//部门ID
        // The SysUser only carries the nickname, user name and department filters. The returned
        // ids become the user filter for the page query.
        List<Long> userIds = userService.selectAuthUserList(user);

        // Returning here also avoids building an IN clause from an empty list.
        if (userIds==null || userIds.size()==0){
            return rspData;//如果用户ids为空，则没权限
        }

        LambdaQueryWrapper<MhDayHour> wrapper = new LambdaQueryWrapper<>();
        //待审核
        wrapper.eq(MhDayHour::getReviewType, 1);
        // The date and status filters are optional. Leaving status null returns reviewed and
        // unreviewed sheets alike.
        if (mhReviewDTO.getFillDate() != null) {
            wrapper.eq(MhDayHour::getFillDate, mhReviewDTO.getFillDate());
        }
        if (mhReviewDTO.getReviewStatus() != null) {
            wrapper.eq(MhDayHour::getReviewStatus, mhReviewDTO.getReviewStatus());
        }
        wrapper.in(MhDayHour::getUserId, userIds);//只返回有权限的ids
        wrapper.orderByDesc(MhDayHour::getFillDate);
        // Paging comes straight from the DTO. For example, pageNum 2 and pageSize 10 yield the
        // 11th to 20th matches, newest fill date first.
        IPage<MhDayHour> page = new Page<>(mhReviewDTO.getPageNum(), mhReviewDTO.getPageSize());
        IPage<MhDayHour> resPage = dayHourService.selectPage(page, wrapper);

        List<MhDayHour> currentPage = resPage.getRecords();
        List<UserDayHourListVO> voList = currentPage.stream()
                .map(mhDayHour -> {
                    UserDayHourListVO vo = new UserDayHourListVO();
                    vo.setId(mhDayHour.getId());
                    vo.setUserId(mhDayHour.getUserId());
                    vo.setFillDate(mhDayHour.getFillDate());
                    vo.setTotalHour(mhDayHour.getTotalHour());
                    vo.setWorkHour(mhDayHour.getWorkHour());
                    vo.setOtherHour(mhDayHour.getOtherHour());
                    vo.setCreateTime(mhDayHour.getCreateTime());
                    Long userId = mhDayHour.getUserId();
                    // Two user lookups per row, one for the nickname and one for the user name.
                    vo.setNickName(userService.queryNickName(userId));
                    vo.setUserName(userService.queryUserName(userId));
                    vo.setReviewStatus(mhDayHour.getReviewStatus());
                    return vo;
                })
                .collect(Collectors.toList());

        // The total is the full match count across all pages, not the size of this page.
        rspData.setTotal(resPage.getTotal());
        rspData.setRows(voList);
        return rspData;
    }

    @Override
    public List<ReviewRecordVO> queryListByHour(Long hourId) {
        LambdaQueryWrapper<MhDayHourReview> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(MhDayHourReview::getDayHourId, hourId);
        // No ordering is applied, so records come back in database order.
        List<MhDayHourReview> mhDayHourReviews = baseMapper.selectList(wrapper);
        List<ReviewRecordVO> voList = new ArrayList<>(mhDayHourReviews.size());
        if (mhDayHourReviews != null && mhDayHourReviews.size() > 0) {
            for (MhDayHourReview mhDayHourReview : mhDayHourReviews) {
                ReviewRecordVO vo = new ReviewRecordVO();
                // Properties with matching names are copied across, then createName is filled from
                // the createUser id.
                BeanUtils.copyProperties(mhDayHourReview, vo);
                vo.setCreateName(userService.queryNickName(mhDayHourReview.getCreateUser()));
                voList.add(vo);
            }
        }

        return voList;
    }

    @Override
    @Transactional
    public int setReview(ReviewHourNewDTO mhAudit) {
        Long userId = SecurityUtils.getUserId();
        // The daily record is updated first and the history row appended after it, both inside
        // this method's transaction.
        dayHourService.updateReview(mhAudit);
        MhDayHourReview review = new MhDayHourReview();
        review.setDayHourId(mhAudit.getId());
        // The reviewer's resultId becomes the history status. The return value is the insert
        // count, 1 for the single row.
        review.setStatus(mhAudit.getResultId());
        review.setRemark(mhAudit.getRemark());
        review.setCreateUser(userId);
        review.setCreateTime(new Date());
        return baseMapper.insert(review);
    }

    /**
     * Inserts a prepared review row as given, without stamping a user or time.
     */
    public int insert(MhDayHourReview review) {
        return baseMapper.insert(review);
    }

    public List<ReviewRecordVO> queryProjectListByHour(Long hourId) {

        // detail supplies the project-hour entries that belong to the daily record hourId.
        List<ProjectHourShortVO> detail = projectHourService.detail(hourId);
        System.out.println("detail = " + detail);

        if (detail == null || detail.isEmpty()) {
            return new ArrayList<>();
        }
        // Collecting the ids lets one IN query fetch every review, and the check above keeps that
        // list non-empty.
        List<Long> projectHourIds = detail.stream().map(ProjectHourShortVO::getId).collect(Collectors.toList());

        LambdaQueryWrapper<MhProjectHourReview> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(MhProjectHourReview::getProjectHourId, projectHourIds);
        wrapper.orderByDesc(MhProjectHourReview::getCreateTime);// 降序排序

        List<MhProjectHourReview> projectHourReviews = projectHourReviewMapper.selectList(wrapper);
        List<ReviewRecordVO> voList = new ArrayList<>();
        if (projectHourReviews != null && !projectHourReviews.isEmpty()) {
            for (MhProjectHourReview review : projectHourReviews) {
                ReviewRecordVO vo = new ReviewRecordVO();
                BeanUtils.copyProperties(review, vo);
                // Each review loads its project-hour again to find the project, even when several
                // reviews share one.
                ProjectHour projectHour = projectHourService.queryById(review.getProjectHourId());
                Long projectId = projectHour.getProjectId();
                // Project id 0 gets the fixed ordinary-hours label instead of a name lookup.
                vo.setProjectName(projectId == 0 ? "普通工时" : projectService.queryNameById(projectId));
                vo.setCreateName(userService.queryNickName(review.getCreateUser()));
                voList.add(vo);
            }
        }
        return voList;
    }

}
