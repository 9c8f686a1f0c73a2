/*
 * Serves ordinary, non-project work-hour records by reading the shared ProjectHour table through
 * ProjectHourService and keeping only rows whose project id equals "0". Each matching row is
 * copied field by field into an MhOtherHour or a UserOtherHourListVO. The history list loads every
 * matching row, maps it, and then pages it in memory with MyPageUtils. countHour and
 * removeByHourId work through this service's own mapper on the MhOtherHour entity instead of going
 * through ProjectHourService.
 */
package com.ruoyi.manhour.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.utils.MyPageUtils;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.entity.MhOtherHour;
import com.ruoyi.manhour.domain.entity.ProjectHour;
import com.ruoyi.manhour.domain.vo.UserOtherHourListVO;
import com.ruoyi.manhour.mapper.MhOtherHourMapper;
import com.ruoyi.manhour.service.MhOtherHourService;
import com.ruoyi.manhour.service.ProjectHourService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class MhOtherHourServiceImpl extends ServiceImpl<MhOtherHourMapper, MhOtherHour> implements MhOtherHourService {

    @Resource
    private ProjectHourService projectHourService;

    /**
     * Both conditions must match, so an hour id that belongs to a real project returns null here.
     * The MyBatis-Plus getOne(wrapper) call throws if more than one row matches instead of picking
     * one.
     */
    @Override
    public MhOtherHour queryByHourId(Long hourId) {
        // 构建查询条件
        LambdaQueryWrapper<ProjectHour> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ProjectHour::getHourId, hourId);
        // The project id is compared with the string "0", which is the marker for ordinary hours
        // used throughout these services.
        queryWrapper.eq(ProjectHour::getProjectId,"0");
        // 查询 projectHour 表中的记录
        ProjectHour projectHour = projectHourService.getOne(queryWrapper);

        // 如果没有找到对应的记录，返回 null
        if (projectHour == null) {
            return null;
        }

        // 将 ProjectHour 对象的属性复制到 MhOtherHour 对象中
        MhOtherHour mhOtherHour = new MhOtherHour();
        // Only these nine fields are carried over, and the project id is left unset on the result.
        mhOtherHour.setHourId(projectHour.getHourId());
        mhOtherHour.setUserId(projectHour.getUserId());
        mhOtherHour.setHour(projectHour.getHour());
        mhOtherHour.setFillDate(projectHour.getFillDate());
        mhOtherHour.setDiary(projectHour.getDiary());
        mhOtherHour.setIsCompleted(projectHour.getIsCompleted());
        mhOtherHour.setUpdateTime(projectHour.getUpdateTime());
        mhOtherHour.setCreateTime(projectHour.getCreateTime());
        mhOtherHour.setReviewStatus(projectHour.getReviewStatus());

        // 返回转换后的 MhOtherHour 对象
        return mhOtherHour;
    }

    /**
     * Fetches the whole filtered set and builds the response around it, so the cost grows with the
     * number of ordinary-hour rows, not with the page size.
     */
    @Override
    public TableDataInfo queryHistoryList(HourQueryDTO queryDTO){
            TableDataInfo rspData = new TableDataInfo();
            rspData.setCode(200);
            rspData.setMsg("查询成功");

            LambdaQueryWrapper<ProjectHour> queryWrapper = new LambdaQueryWrapper<>();
            //只包含普通工时的数据
            queryWrapper.eq(ProjectHour::getProjectId,"0");
            // Only null skips the filter. An empty nick name still adds the subquery, and LIKE
            // '%%' then matches every user whose nick name is not null.
            if (queryDTO.getNickName()!=null){
                // The {0} placeholder makes MyBatis-Plus bind the nick name as a parameter rather
                // than splice it into the SQL text.
                queryWrapper.apply("user_id IN (SELECT user_id FROM sys_user WHERE nick_name LIKE CONCAT('%', {0}, '%'))", queryDTO.getNickName());
            }
            List<ProjectHour> projectHourList = projectHourService.list(queryWrapper);
        List<UserOtherHourListVO> list =projectHourList.stream().map(projectHour -> {
            UserOtherHourListVO vo = new UserOtherHourListVO();
            // The view's id carries the hour id.
            vo.setId(projectHour.getHourId());
            vo.setUserId(projectHour.getUserId());
            vo.setHour(projectHour.getHour());
            vo.setFillDate(projectHour.getFillDate());
            vo.setDiary(projectHour.getDiary());
            vo.setIsCompleted(projectHour.getIsCompleted());
            vo.setCreateTime(projectHour.getCreateTime());
            vo.setReviewStatus(projectHour.getReviewStatus());

            return vo;
        }).collect(Collectors.toList());
            // The total is taken before paging, so with 25 matching rows it stays 25 whichever
            // page MyPageUtils returns.
            rspData.setTotal(list.size());
            List<UserOtherHourListVO> pageList = MyPageUtils.startPage(list, queryDTO.getMyNum(), queryDTO.getMySize());
            rspData.setRows(pageList);
            return rspData;
        }

        /**
         * The figure comes entirely from the mapper's countHour query and is not filtered here.
         */
        @Override
        public BigDecimal countHour(){
            return baseMapper.countHour();
        }
    /**
     * The delete matches on hour id alone, with no review-status condition.
     */
    @Override
    public void removeByHourId(Long hourId) {
        LambdaQueryWrapper<MhOtherHour> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(MhOtherHour::getHourId, hourId);
        baseMapper.delete(wrapper);
    }
}
