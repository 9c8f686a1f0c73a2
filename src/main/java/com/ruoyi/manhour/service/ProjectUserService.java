/*
 * Service contract for project membership: adding users to a project, listing its members,
 * removing a batch of users and counting the members.
 */
package com.ruoyi.manhour.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ruoyi.manhour.domain.dto.ProjectUserSaveDTO;
import com.ruoyi.manhour.domain.entity.ProjectUser;
import com.ruoyi.manhour.domain.vo.ProjectUserVO;

import java.util.List;

public interface ProjectUserService extends IService<ProjectUser> {
    boolean join(ProjectUserSaveDTO dto);

    List<ProjectUserVO> queryList(Long projectId);

    /**
     * Takes a list, so several users can leave one project in a single call.
     */
    boolean removeUser(Long projectId, List<Long> userIds);

    Long countUser(Long projectId);

}
