/*
 * Runs the project and membership services against the database prepared by ManhourTestBase,
 * acting as whichever user signIn last set. Projects are made through create and members through
 * join. Each test then checks what the listing, paging, enable and delete methods return, so the
 * assertions also fix the order in which those queries sort. Admin and non-admin views are
 * compared by switching the signed-in user partway through a test.
 */
package com.ruoyi.manhour;

import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.exception.ServiceException;
import com.ruoyi.manhour.domain.dto.ProjectSaveDTO;
import com.ruoyi.manhour.domain.dto.ProjectUpdateDTO;
import com.ruoyi.manhour.domain.dto.ProjectUserSaveDTO;
import com.ruoyi.manhour.domain.vo.ProjectUserVO;
import com.ruoyi.manhour.domain.vo.ProjectVO;
import com.ruoyi.manhour.domain.vo.UserProjectVO;
import com.ruoyi.manhour.service.impl.ProjectServiceImpl;
import com.ruoyi.manhour.service.impl.ProjectUserServiceImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Jobs 3 to 12: projects and their members. */
class ProjectServiceTest extends ManhourTestBase {

    @Autowired
    private ProjectServiceImpl projectService;

    @Autowired
    private ProjectUserServiceImpl projectUserService;

    /**
     * Goes through the service, so the new project takes the signed-in user as manager and
     * creator.
     */
    private Long create(String name) {
        ProjectSaveDTO dto = new ProjectSaveDTO();
        dto.setProjectName(name);
        dto.setRemark("remark " + name);
        return projectService.create(dto);
    }

    /**
     * Only builds the DTO; the caller picks modify or updateProject to send it.
     */
    private ProjectUpdateDTO update(Long projectId, String name) {
        ProjectUpdateDTO dto = new ProjectUpdateDTO();
        dto.setProjectId(projectId);
        dto.setProjectName(name);
        return dto;
    }

    /**
     * Adds all given users in one call and fails the test at once if join reports false.
     */
    private void join(Long projectId, Long... users) {
        ProjectUserSaveDTO dto = new ProjectUserSaveDTO();
        dto.setProjectId(projectId);
        dto.setUsers(List.of(users));
        assertTrue(projectUserService.join(dto));
    }

    /**
     * Casts every row to ProjectVO, so it only suits pages of projects.
     */
    private static List<String> names(TableDataInfo table) {
        return table.getRows().stream().map(row -> ((ProjectVO) row).getProjectName()).toList();
    }

    @Test
    void createdProjectIsManagedBySignedInUser() {
        // ALICE is signed in from the base setup, so she becomes manager, her nick name is joined
        // in and "user2" is stored as creator.
        Long id = create("甲");
        ProjectVO vo = projectService.selectById(id);
        assertEquals(ALICE, vo.getProjectManager());
        assertEquals("爱丽丝", vo.getProjectManagerName());
        assertEquals("user2", vo.getCreateBy());
        assertEquals(true, vo.getEnable());
        assertEquals("甲", projectService.queryNameById(id));
    }

    @Test
    void modifyEditsAnOpenProjectAndRefusesMissingOrClosed() {
        Long id = create("甲");
        assertTrue(projectService.modify(update(id, "乙")));
        assertEquals("乙", projectService.selectById(id).getProjectName());
        assertEquals(ALICE, projectService.selectById(id).getProjectManager());

        // Id 999 cannot exist because the tables are truncated before each test.
        assertEquals("项目不存在", assertThrows(ServiceException.class, () -> projectService.modify(update(999L, "x"))).getMessage());
        // Once the project is closed, updateProject refuses the edit with the closed-project
        // message rather than the missing-project one.
        projectService.enable(id, false);
        assertEquals("项目已关闭，无法编辑",
                assertThrows(ServiceException.class, () -> projectService.updateProject(update(id, "丙"))).getMessage());
    }

    @Test
    void enableOpensAndClosesAndQueryListFiltersByStatus() {
        Long a = create("甲");
        create("乙");
        // enable returns the number of rows changed, one here.
        assertEquals(1, projectService.enable(a, false));
        // Status 0 selects closed projects and 1 open ones, so the closed first project is the
        // only row for 0.
        assertEquals(List.of("甲"), names(projectService.queryList(1, 10, 0)));
        assertEquals(List.of("乙"), names(projectService.queryList(1, 10, 1)));
        projectService.enable(a, true);
        // A null status means no filter. With page size 1, page 2 holds only the second project,
        // while the total still counts both.
        TableDataInfo page = projectService.queryList(2, 1, null);
        assertEquals(2, page.getTotal());
        assertEquals(List.of("乙"), names(page));
    }

    @Test
    void deletedProjectIsGoneFromEveryList() {
        Long a = create("甲");
        Long b = create("乙");
        join(a, ALICE);
        join(b, ALICE);
        // delete reports one row. The checks after it show the deleted project is gone from the
        // filtered list, the manager list, both joined lists and the all-list, even though ALICE
        // had joined it.
        assertEquals(1, projectService.delete(a));
        assertEquals(List.of("乙"), names(projectService.queryList(1, 10, null)));
        assertEquals(List.of("乙"), projectService.myManagerList().stream().map(UserProjectVO::getProjectName).toList());
        assertEquals(List.of(b), projectService.queryMyList().stream().map(UserProjectVO::getProjectId).toList());
        assertEquals(List.of("乙"), names(projectService.queryMyJoinList(1, 10)));
        assertEquals(1, ((List<?>) projectService.queryAllList(null).get("data")).size());
    }

    @Test
    void adminSeesEveryProjectOthersOnlyTheirOwn() {
        create("甲");
        // BOB creates and manages only the second project, so his own views must leave out ALICE's
        // project.
        signIn(BOB);
        create("乙");
        assertEquals(List.of("乙"), projectService.myManagerList().stream().map(UserProjectVO::getProjectName).toList());
        // queryAllList answers with a map holding "code" and "data"; for a non-admin it still
        // returns only the projects he manages.
        List<?> own = (List<?>) projectService.queryAllList(1).get("data");
        assertEquals(List.of("乙"), own.stream().map(vo -> ((ProjectVO) vo).getProjectName()).toList());

        // Signed in with the admin role, ADMIN sees both projects in the manager list and in the
        // all-list, although he manages neither.
        signIn(ADMIN, "admin");
        assertEquals(2, projectService.myManagerList().size());
        assertEquals(200, projectService.queryAllList(null).get("code"));
        assertEquals(2, ((List<?>) projectService.queryAllList(null).get("data")).size());
    }

    @Test
    void joinedProjectsPlainAndPaged() {
        Long a = create("甲");
        Long b = create("乙");
        create("丙");
        join(a, BOB);
        join(b, BOB, ALICE);
        signIn(BOB);
        // BOB joined the first two projects but not the third, so only those two ids come back,
        // first then second.
        assertEquals(List.of(a, b), projectService.queryMyList().stream().map(UserProjectVO::getProjectId).toList());
        // Page 2 of size 1 gives the second of BOB's two joined projects; its manager name is
        // ALICE's nick name because she created it.
        TableDataInfo page = projectService.queryMyJoinList(2, 1);
        assertEquals(2, page.getTotal());
        assertEquals(List.of("乙"), names(page));
        assertEquals("爱丽丝", ((ProjectVO) page.getRows().get(0)).getProjectManagerName());
        // After BOB leaves the first project, only the second remains in his joined list.
        projectUserService.removeUser(a, List.of(BOB));
        assertEquals(List.of(b), projectService.queryMyList().stream().map(UserProjectVO::getProjectId).toList());
    }

    @Test
    void membersJoinListCountLeaveAndComeBack() {
        Long a = create("甲");
        Long b = create("乙");
        join(a, ALICE, BOB);
        join(b, BOB);
        List<ProjectUserVO> members = projectUserService.queryList(a);
        // Members come back as alice then bob, with names taken from sys_user.
        assertEquals(List.of("alice", "bob"), members.stream().map(ProjectUserVO::getUserName).toList());
        assertEquals("鲍勃", members.get(1).getNickName());
        assertEquals(2L, projectUserService.countUser(a));

        // removeUser returns true when BOB is removed; his membership of the second project is
        // still counted afterwards.
        assertTrue(projectUserService.removeUser(a, List.of(BOB)));
        assertEquals(List.of(ALICE), projectUserService.queryList(a).stream().map(ProjectUserVO::getUserId).toList());
        assertEquals(1L, projectUserService.countUser(a));
        assertEquals(1L, projectUserService.countUser(b));
        // ADMIN was never a member, so removeUser reports false.
        assertFalse(projectUserService.removeUser(a, List.of(ADMIN)));

        // Rejoining counts BOB again. The raw table then holds exactly three rows (ALICE and BOB
        // on the first project, BOB on the second), so leaving and coming back leaves no extra row
        // behind.
        join(a, BOB);
        assertEquals(2L, projectUserService.countUser(a));
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM mh_project_user", Integer.class));
    }
}
