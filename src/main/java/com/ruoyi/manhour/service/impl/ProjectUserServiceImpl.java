/*
 * Manages project membership rows through a MyBatis-Plus service over ProjectUser. Members are
 * added or reactivated, soft-removed by setting status to false, and listed or counted by status.
 * join and removeUser stamp the current security user and a timestamp. queryList and countUser
 * keep only rows with status 1, so removed members stay in the table but drop out of both. Each
 * listed row is enriched with avatar and names from the system user service.
 */
package com.ruoyi.manhour.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ruoyi.common.core.domain.entity.SysUser;
import com.ruoyi.common.utils.SecurityUtils;
import com.ruoyi.manhour.domain.dto.ProjectUserSaveDTO;
import com.ruoyi.manhour.domain.entity.ProjectUser;
import com.ruoyi.manhour.domain.vo.ProjectUserVO;
import com.ruoyi.manhour.mapper.ProjectUserMapper;
import com.ruoyi.manhour.service.ProjectUserService;
import com.ruoyi.system.service.ISysUserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProjectUserServiceImpl extends ServiceImpl<ProjectUserMapper, ProjectUser> implements ProjectUserService {

    @Autowired
    private ISysUserService sysUserService;

    @Override
    public boolean join(ProjectUserSaveDTO projectUserSaveDTO) {
        List<Long> users = projectUserSaveDTO.getUsers();
        Long projectId = projectUserSaveDTO.getProjectId();

        // The creator and time are taken once before the loop, so every row inserted in one call
        // shares them. A null users list fails when the loop starts.
        Long createUser = SecurityUtils.getUserId();
        Date createTime = new Date();
        for (Long userId : users) {
            LambdaQueryWrapper<ProjectUser> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(ProjectUser::getProjectId,projectId);
            wrapper.eq(ProjectUser::getUserId, userId);
            // selectOne assumes at most one row per project and user pair. MyBatis-Plus throws if
            // two rows match.
            ProjectUser existUser = baseMapper.selectOne(wrapper);
            if(!Objects.isNull(existUser)){
                // 修改用户状态为 用户已存在则更新为有效
                existUser.setStatus(Boolean.TRUE);
                // Only the status changes on an existing row, so its create time, later shown as
                // joinTime, keeps the first join.
                baseMapper.updateById(existUser);
                continue;
            }
            ProjectUser projectUser = new ProjectUser();
            projectUser.setProjectId(projectId)
                    .setUserId(userId)
                    .setCreateTime(createTime)
                    .setCreateUser(createUser);
            baseMapper.insert(projectUser);
        }

        // Returns true however many rows changed. An empty users list does nothing and still
        // reports success.
        return Boolean.TRUE;
    }


    @Override
    public List<ProjectUserVO> queryList(Long projectId) {
        LambdaQueryWrapper<ProjectUser> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ProjectUser::getProjectId,projectId);
        // Status 1 matches the Boolean TRUE written by join, so only active members are listed.
        queryWrapper.eq(ProjectUser::getStatus,1);
        List<ProjectUser> list = this.baseMapper.selectList(queryWrapper);
        if (CollectionUtils.isEmpty(list)){
            return Collections.emptyList();
        }
        List<ProjectUserVO> resultList = new ArrayList<>(list.size());
        for (ProjectUser projectUser : list) {
            // Each row triggers its own user lookup in entityToVo, so n members cost n plus one
            // queries.
            ProjectUserVO vo = entityToVo(projectUser);
            resultList.add(vo);
        }
        return resultList;
    }

    @Override
    public boolean removeUser(Long projectId, List<Long> userIds) {
         LambdaQueryWrapper<ProjectUser> wrapper = new LambdaQueryWrapper<>();
         wrapper.eq(ProjectUser::getProjectId,projectId);
         // Only rows of this project whose user is in userIds are matched. Rows that are already
         // inactive match again and count toward the result.
         wrapper.in(ProjectUser::getUserId,userIds);
         ProjectUser projectUser = new ProjectUser();
         projectUser.setStatus(Boolean.FALSE);
         projectUser.setUpdateTime(new Date());
         projectUser.setUpdateUser(SecurityUtils.getUserId());

        // The entity supplies the SET values: status, update time and update user. True means at
        // least one row matched; for example, removing two users of whom one is a member still
        // returns true.
        return  this.baseMapper.update(projectUser,wrapper) > 0;
    }

    /**
     * 项目用户数
     * @param projectId
     * @return
     */
    @Override
    public Long countUser(Long projectId) {
        LambdaQueryWrapper<ProjectUser> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ProjectUser::getProjectId,projectId);
        wrapper.eq(ProjectUser::getStatus,1);
        // Counts the same active rows that queryList returns.
        return this.baseMapper.selectCount(wrapper);
    }

    private ProjectUserVO entityToVo(ProjectUser projectUser) {
        Long userId = projectUser.getUserId();
        SysUser sysUser = sysUserService.selectUserById(userId);

        ProjectUserVO projectUserVo = new ProjectUserVO();
        // joinTime comes from the membership row's create time, while avatar and names come from
        // the system user record.
        projectUserVo.setId(projectUser.getId())
               .setUserId(userId)
               .setProjectId(projectUser.getProjectId())
               .setJoinTime(projectUser.getCreateTime())
               .setAvatar(sysUser.getAvatar())
               .setUserName(sysUser.getUserName())
               .setNickName(sysUser.getNickName());

        return projectUserVo;
    }

}
