/*
 * Drives day-entry reviews through ReviewDayHourServiceImpl and project-row reviews through
 * ProjectHourServiceImpl. Hours are filled through the base class, so each filled day also
 * produces one project-hour row per entry. reviewRules holds the state checks both review kinds
 * share and is handed the service method to exercise. Tests switch users to show who sees which
 * rows, and change rows directly in SQL to reach states the services do not create themselves,
 * such as a null review status or another review type.
 */
package com.ruoyi.manhour;

import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.exception.ServiceException;
import com.ruoyi.manhour.domain.dto.ProjectHourReviewQueryDTO;
import com.ruoyi.manhour.domain.dto.ReviewHourNewDTO;
import com.ruoyi.manhour.domain.dto.ReviewQueryDTO;
import com.ruoyi.manhour.domain.entity.MhDayHourReview;
import com.ruoyi.manhour.domain.vo.ProjectHourReviewVO;
import com.ruoyi.manhour.domain.vo.ReviewRecordVO;
import com.ruoyi.manhour.domain.vo.UserDayHourListVO;
import com.ruoyi.manhour.service.impl.ProjectHourServiceImpl;
import com.ruoyi.manhour.service.impl.ReviewDayHourServiceImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Jobs 20 to 23: reviewing day entries and project-hour rows. */
class ReviewServiceTest extends ManhourTestBase {

    @Autowired
    private ReviewDayHourServiceImpl reviewService;

    @Autowired
    private ProjectHourServiceImpl projectHourService;

    /**
     * The tests pass 1 to approve and -1 to reject; 0 is refused as an invalid result.
     */
    private static ReviewHourNewDTO review(long id, int result, String remark) {
        ReviewHourNewDTO dto = new ReviewHourNewDTO();
        dto.setId(id);
        dto.setResultId(result);
        dto.setRemark(remark);
        return dto;
    }

    /** Checks the rules shared by day and project-hour reviews; leaves the entry approved. */
    private void reviewRules(long id, Function<ReviewHourNewDTO, Integer> setReview) {
        // Each step depends on the state the one before leaves behind. Trace: 0 is refused, a
        // reject with an empty remark is refused, a reject with a remark returns 1, a second
        // reject is refused, approving the rejected entry returns 1, and a second approve is
        // refused. The entry ends approved, with one reject and one approve recorded.
        assertEquals("不是有效的审批结果", assertThrows(ServiceException.class, () -> setReview.apply(review(id, 0, "x"))).getMessage());
        assertEquals("需要输入驳回意见", assertThrows(ServiceException.class, () -> setReview.apply(review(id, -1, ""))).getMessage());
        assertEquals(1, setReview.apply(review(id, -1, "太少")));
        assertEquals("该日志已被驳回，无需再次驳回",
                assertThrows(ServiceException.class, () -> setReview.apply(review(id, -1, "again"))).getMessage());
        assertEquals(1, setReview.apply(review(id, 1, null)));
        assertEquals("该日志已被审核通过,无需再次通过",
                assertThrows(ServiceException.class, () -> setReview.apply(review(id, 1, null))).getMessage());
    }

    @Test
    void dayEntriesWaitingForReviewArePagedAndFiltered() {
        long a = project("甲", ALICE);
        // ALICE fills two days and BOB one, all on the same project, so three day entries wait for
        // review.
        fill(TODAY.minusDays(2), entry(a, "8"));
        fill(TODAY, entry(a, "8"));
        signIn(BOB);
        fill(TODAY.minusDays(1), entry(a, "6"));
        ReviewQueryDTO query = new ReviewQueryDTO();
        query.setPageNum(1);
        query.setPageSize(2);
        // Page size 2 over three entries returns the two newest fill dates, ALICE's today and
        // BOB's yesterday, so the second row carries BOB's user and nick names.
        TableDataInfo page = reviewService.queryList(query);
        assertEquals(3, page.getTotal());
        List<UserDayHourListVO> rows = page.getRows().stream().map(UserDayHourListVO.class::cast).toList();
        assertEquals(List.of(TODAY, TODAY.minusDays(1)), rows.stream().map(UserDayHourListVO::getFillDate).toList());
        assertEquals(List.of("bob", "鲍勃"), List.of(rows.get(1).getUserName(), rows.get(1).getNickName()));

        // "ali" matches alice as part of a name, which with dept 101 narrows the result to her two
        // days.
        query.setUserName("ali");
        query.setDeptId(101L);
        assertEquals(2, reviewService.queryList(query).getTotal());
        // Nothing has been reviewed yet, so status 1 matches no entry.
        query.setReviewStatus(1);
        assertEquals(0, reviewService.queryList(query).getTotal());
        query.setNickName("nobody");
        TableDataInfo none = reviewService.queryList(query);
        assertEquals(0, none.getTotal());
        // With no match, total is 0 and rows is null rather than an empty list.
        assertNull(none.getRows());
    }

    @Test
    void approveOrRejectADayWithItsHistory() throws Exception {
        // ALICE fills the day; ADMIN then reviews it.
        long id = fill(TODAY, entry(project("甲", ALICE), "8"));
        signIn(ADMIN);
        reviewRules(id, reviewService::setReview);
        // After reviewRules the day stands approved, status 1.
        assertEquals(1, dayHourService.queryDetailById(id).getReviewStatus());

        // A history row inserted directly, with only the day id and BOB as creator.
        MhDayHourReview note = new MhDayHourReview();
        note.setDayHourId(id);
        note.setCreateUser(BOB);
        assertEquals(1, reviewService.insert(note));
        // History is oldest first: the reject with its remark under ADMIN's nick name, then the
        // approve, then BOB's inserted row. The refused attempts added nothing.
        List<ReviewRecordVO> records = reviewService.queryListByHour(id);
        assertEquals(List.of(-1, 1), records.stream().limit(2).map(ReviewRecordVO::getStatus).toList());
        assertEquals(List.of("太少", "管理员", ADMIN), List.of(records.get(0).getRemark(), records.get(0).getCreateName(), records.get(0).getCreateUser()));
        assertEquals("鲍勃", records.get(2).getCreateName());

        assertEquals("没有找到该记录", assertThrows(ServiceException.class, () -> reviewService.setReview(review(999L, 1, null))).getMessage());
        // Project id 0 has no mh_project row; its rows are listed under a fixed name instead.
        long unset = fill(TODAY.minusDays(2), entry(0, "2"));
        // A null review status still lets the approval through and returns 1.
        jdbc.update("UPDATE mh_day_hour SET review_status = NULL WHERE id = ?", unset);
        assertEquals(1, reviewService.setReview(review(unset, 1, null)));

        long other = fill(TODAY.minusDays(1), entry(0, "2"));
        // Review type 2 is refused by the day review with its own message.
        jdbc.update("UPDATE mh_day_hour SET review_type = 2 WHERE id = ?", other);
        assertEquals("该日志无需审核或者需要项目经理审核",
                assertThrows(ServiceException.class, () -> reviewService.setReview(review(other, 1, null))).getMessage());
    }

    @Test
    void managersReviewTheirProjectsRowsAndAdminEveryRow() {
        long a = project("甲", ALICE);
        long b = project("乙", BOB);
        // Today holds rows for the first project and project 0, yesterday a row for the second
        // project: three project-hour rows in all.
        fill(TODAY, entry(a, "5"), entry(0, "1"));
        fill(TODAY.minusDays(1), entry(b, "4"));
        ProjectHourReviewQueryDTO query = new ProjectHourReviewQueryDTO();
        // As ALICE, manager of the first project only, she sees just that row, not project 0 or
        // BOB's project.
        TableDataInfo own = projectHourService.queryReviewList(query);
        assertEquals(List.of(a), own.getRows().stream().map(row -> ((ProjectHourReviewVO) row).getProjectId()).toList());
        assertEquals("爱丽丝", ((ProjectHourReviewVO) own.getRows().get(0)).getNickName());

        signIn(ADMIN);
        query = new ProjectHourReviewQueryDTO();
        query.setPageNum(1);
        query.setPageSize(2);
        // ADMIN sees all three. Page 1 of size 2 shows today's two rows, project 0 under its fixed
        // name then the first project, while yesterday's row falls on page 2.
        TableDataInfo all = projectHourService.queryReviewList(query);
        assertEquals(3, all.getTotal());
        assertEquals(List.of("普通工时", "甲"), all.getRows().stream().map(row -> ((ProjectHourReviewVO) row).getProjectName()).toList());
        query.setReviewStatus(1);
        assertEquals(0, projectHourService.queryReviewList(query).getTotal());

        signIn(BOB);
        // BOB manages the second project, but once every project is flagged deleted his review
        // list is empty.
        jdbc.update("UPDATE mh_project SET deleted = 1");
        assertEquals(0, projectHourService.queryReviewList(new ProjectHourReviewQueryDTO()).getTotal());
    }

    @Test
    void approveOrRejectAProjectRowAndReadTheDaysReviews() {
        long a = project("甲", ALICE);
        long day = fill(TODAY, entry(a, "5"), entry(0, "1"));
        // fill made exactly one row per project, so each lookup by project id finds a single id.
        Long row = jdbc.queryForObject("SELECT id FROM mh_project_hour WHERE project_id = ?", Long.class, a);
        Long otherRow = jdbc.queryForObject("SELECT id FROM mh_project_hour WHERE project_id = 0", Long.class);
        reviewRules(row, projectHourService::setReview);
        ProjectHourReviewVO detail = projectHourService.getDetailById(row);
        assertEquals(List.of("甲", "爱丽丝", 1), List.of(detail.getProjectName(), detail.getNickName(), detail.getReviewStatus()));
        assertEquals("普通工时", projectHourService.getDetailById(otherRow).getProjectName());

        // Rejecting the project-0 row adds one more review. Moving the first project's reviews
        // back an hour makes that reject the newest, so the day's records read project 0 first,
        // then the first project's two reviews.
        projectHourService.setReview(review(otherRow, -1, "补充"));
        jdbc.update("UPDATE mh_project_hour_review SET create_time = create_time - INTERVAL 1 HOUR WHERE project_hour_id = ?", row);
        List<ReviewRecordVO> records = reviewService.queryProjectListByHour(day);
        assertEquals(List.of("普通工时", "甲", "甲"), records.stream().map(ReviewRecordVO::getProjectName).toList());
        // The reviewer shown is ALICE, since she stayed signed in throughout.
        assertEquals(List.of("补充", "爱丽丝"), List.of(records.get(0).getRemark(), records.get(0).getCreateName()));
        // An unknown day gives an empty list, not an error.
        assertEquals(List.of(), reviewService.queryProjectListByHour(999L));

        assertEquals("没有找到该记录", assertThrows(ServiceException.class, () -> projectHourService.setReview(review(999L, 1, null))).getMessage());
        // Even after a reject, a row whose status is reset to null can still be approved.
        jdbc.update("UPDATE mh_project_hour SET review_status = NULL WHERE id = ?", otherRow);
        assertEquals(1, projectHourService.setReview(review(otherRow, 1, null)));
    }
}
