/*
 * Checks the statistics services against one data set built before each test: two projects, two
 * filled days for ALICE and one for BOB, then signed back in as ALICE. Each test compares sums
 * traced from that data, such as 19 hours over both days, per-day series that include empty days,
 * per-project and per-person totals, paged results, and the other-hour and project-hour lists.
 */
package com.ruoyi.manhour;

import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.manhour.domain.dto.DataQueryDTO;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.dto.ProjectHourQueryDTO;
import com.ruoyi.manhour.domain.dto.data.ProjectQueryDTO;
import com.ruoyi.manhour.domain.vo.DataHourVO;
import com.ruoyi.manhour.domain.vo.DataOverVO;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.DataProjectTotalHourVO;
import com.ruoyi.manhour.domain.vo.PeopleHourOverVO;
import com.ruoyi.manhour.domain.vo.ProjectHourVO;
import com.ruoyi.manhour.domain.vo.UserOtherHourListVO;
import com.ruoyi.manhour.service.impl.DataOverServiceImpl;
import com.ruoyi.manhour.service.impl.MhOtherHourServiceImpl;
import com.ruoyi.manhour.service.impl.ProjectHourServiceImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Jobs 24 to 31: alice fills yesterday a 4 + other 2 and today a 3 + b 2; bob fills yesterday
 * b 6 + other 2.
 */
class DataOverServiceTest extends ManhourTestBase {

    @Autowired
    private DataOverServiceImpl dataOverService;

    @Autowired
    private MhOtherHourServiceImpl otherHourService;

    @Autowired
    private ProjectHourServiceImpl projectHourService;

    /**
     * Id of project 甲, managed by ALICE.
     */
    private long a;

    /**
     * Id of project 乙, managed by BOB.
     */
    private long b;

    @BeforeEach
    void hours() {
        a = project("甲", ALICE);
        b = project("乙", BOB);
        fill(YESTERDAY, entry(a, "4"), entry(0, "2"));
        fill(TODAY, entry(a, "3"), entry(b, "2"));
        signIn(BOB);
        // BOB's day is filed while signed in as BOB, and ALICE is restored so later calls run as
        // her.
        fill(YESTERDAY, entry(b, "6"), entry(0, "2"));
        signIn(ALICE);
    }

    private static DataQueryDTO range(LocalDate start, LocalDate end) {
        DataQueryDTO dto = new DataQueryDTO();
        dto.setStartDate(start);
        dto.setEndDate(end);
        return dto;
    }

    private static <T> List<String> show(List<T> rows, Function<T, Object> key, Function<T, Object> value) {
        // Values go through BigDecimal and stripTrailingZeros so 7.00 and a Long count both print
        // as 7.
        return rows.stream().map(row -> key.apply(row) + "=" + new BigDecimal(value.apply(row).toString()).stripTrailingZeros().toPlainString()).toList();
    }

    @Test
    void overviewSumsHoursAndCountsPeopleAndProjects() {
        DataOverVO over = dataOverService.queryOver(range(YESTERDAY, TODAY));
        // 19 = ALICE's 4 + 2 + 3 + 2 plus BOB's 6 + 2; project hours of 15 leave 4 other hours.
        assertHour("19", over.getTotalHour());
        assertHour("15", over.getProjectHour());
        assertHour("4", over.getOtherHour());
        // People is 3 although only two users filled hours, so it is not a plain distinct-user
        // count.
        assertEquals(List.of(3L, 2L), List.of(over.getPeople(), over.getProject()));
        // A null end keeps every day from TODAY on: 3 + 2 = 5.
        assertHour("5", dataOverService.queryOver(range(TODAY, null)).getTotalHour());

        DataOverVO empty = dataOverService.queryOver(range(TODAY.minusDays(9), TODAY.minusDays(8)));
        // A range with no hours gives zeros rather than null, while the project count stays 2,
        // unaffected by dates.
        assertHour("0", empty.getTotalHour());
        assertHour("0", empty.getOtherHour());
        assertEquals(2L, empty.getProject());
    }

    @Test
    void hoursPerDayWithZerosAndTheLastSevenDaysByDefault() {
        List<DataHourVO> days = dataOverService.queryHour(range(YESTERDAY.minusDays(1), TODAY));
        // Every day in the range appears, an empty day as 0; yesterday is 4 + 2 + 6 + 2 = 14.
        assertEquals(List.of(YESTERDAY.minusDays(1) + "=0", YESTERDAY + "=14", TODAY + "=5"), show(days, DataHourVO::getFillDate, DataHourVO::getTotalHour));
        // Other hours are 2 + 2 yesterday and none today.
        assertEquals(List.of("4", "0"), days.stream().skip(1).map(day -> day.getOtherHour().stripTrailingZeros().toPlainString()).toList());

        DataQueryDTO lone = range(YESTERDAY, null);
        List<DataHourVO> week = dataOverService.queryHour(lone);
        // With no end date the series becomes the seven days ending TODAY, whatever start was
        // given.
        assertEquals(7, week.size());
        assertEquals(List.of(TODAY.minusDays(6), TODAY), List.of(week.get(0).getFillDate(), week.get(6).getFillDate()));
        // The query object itself is rewritten to the new start.
        assertEquals(TODAY.minusDays(6), lone.getStartDate());
    }

    @Test
    void hoursAndPeoplePerProject() {
        // 甲 = 4 + 3 and 乙 = 2 + 6; an empty query covers all dates and gives the same.
        assertEquals(List.of("甲=7", "乙=8"), show(dataOverService.queryProject(range(YESTERDAY, TODAY)), DataProjectHourVO::getProjectName, DataProjectHourVO::getHour));
        assertEquals(List.of("甲=7", "乙=8"), show(dataOverService.queryProject(new DataQueryDTO()), DataProjectHourVO::getProjectName, DataProjectHourVO::getHour));
        // People per project: one person on 甲, both users on 乙.
        assertEquals(List.of("甲=1", "乙=2"), show(dataOverService.queryPeople(range(YESTERDAY, TODAY)), DataProjectHourVO::getProjectName, DataProjectHourVO::getPeople));
        // Yesterday alone gives 甲 4 and 乙 6.
        assertEquals(List.of("甲=4", "乙=6"), show(dataOverService.queryProject(range(YESTERDAY, YESTERDAY)), DataProjectHourVO::getProjectName, DataProjectHourVO::getHour));
    }

    @Test
    void hoursPerPersonHighestFirstAndPaged() {
        HourQueryDTO query = new HourQueryDTO();
        TableDataInfo all = dataOverService.peopleStatistics(query);
        List<PeopleHourOverVO> people = all.getRows().stream().map(PeopleHourOverVO.class::cast).toList();
        // ALICE's 4 + 2 + 3 + 2 = 11 comes before BOB's 6 + 2 = 8; work hours drop each one's 2
        // other hours.
        assertEquals(List.of("爱丽丝=11", "鲍勃=8"), show(people, PeopleHourOverVO::getNickName, PeopleHourOverVO::getTotalHour));
        assertEquals(List.of("alice=9", "bob=6"), show(people, PeopleHourOverVO::getUserName, PeopleHourOverVO::getWorkHour));
        // myNum and mySize page the list: page 2 of size 1 holds BOB while total stays 2.
        query.setMyNum(2);
        query.setMySize(1);
        TableDataInfo page = dataOverService.peopleStatistics(query);
        assertEquals(2, page.getTotal());
        assertEquals(BOB, ((PeopleHourOverVO) page.getRows().get(0)).getUserId());
    }

    @Test
    void totalHoursOfTheManagedProjectsPaged() {
        // A third project for ALICE with no hours, to show a zero total.
        project("丙", ALICE);
        ProjectQueryDTO query = new ProjectQueryDTO();
        List<DataProjectTotalHourVO> own = dataOverService.projectStatistics(query).getRows().stream().map(DataProjectTotalHourVO.class::cast).toList();
        // ALICE sees only the projects she manages: 丙 with 0 and 甲 with 4 + 3.
        assertEquals(List.of("丙=0", "甲=7"), show(own, DataProjectTotalHourVO::getProjectName, DataProjectTotalHourVO::getTotalHours));

        // As admin all three projects count; page 3 of size 2 starts past the end, so rows are
        // empty while total stays 3.
        signIn(ADMIN, "admin");
        query.setPageNum(3);
        query.setPageSize(2);
        TableDataInfo past = dataOverService.projectStatistics(query);
        assertEquals(3, past.getTotal());
        assertEquals(List.of(), past.getRows());
        query.setPageNum(1);
        assertEquals(2, dataOverService.projectStatistics(query).getRows().size());
    }

    @Test
    void otherHourHistoryAndTotal() {
        HourQueryDTO query = new HourQueryDTO();
        query.setMyNum(1);
        // One row per page, over the two other-hour records.
        query.setMySize(1);
        TableDataInfo page = otherHourService.queryHistoryList(query);
        assertEquals(2, page.getTotal());
        UserOtherHourListVO row = (UserOtherHourListVO) page.getRows().get(0);
        // The diary is "work" followed by the entry's project id, here 0 for other hours.
        assertEquals(List.of(ALICE, YESTERDAY, "work 0"), List.of(row.getUserId(), row.getFillDate(), row.getDiary()));
        assertHour("2", row.getHour());
        // countHour totals all other hours: 2 + 2.
        assertHour("4", otherHourService.countHour());
        // The nickname filter matches part of the name, leaving BOB's one record.
        query.setNickName("鲍");
        page = otherHourService.queryHistoryList(query);
        assertEquals(List.of(1L, BOB), List.of(page.getTotal(), ((UserOtherHourListVO) page.getRows().get(0)).getUserId()));
    }

    @Test
    void projectHourListAndOneProjectsTotal() {
        ProjectHourQueryDTO query = new ProjectHourQueryDTO();
        query.setProjectId(b);
        List<ProjectHourVO> rows = projectHourService.hourList(query);
        // Project 乙 lists ALICE's 2 and BOB's 6, each row carrying the project name.
        assertEquals(List.of("爱丽丝=2", "鲍勃=6"), show(rows, ProjectHourVO::getNickName, ProjectHourVO::getHour));
        assertEquals("乙", rows.get(0).getProjectName());
        query.setProjectId(null);
        query.setUserId(ALICE);
        query.setStartDate(TODAY);
        query.setEndDate(TODAY);
        // ALICE on TODAY only: 乙 2 and 甲 3.
        assertEquals(List.of("乙=2", "甲=3"), show(projectHourService.hourList(query), ProjectHourVO::getProjectName, ProjectHourVO::getHour));
        assertHour("7", projectHourService.countHour(a));
        // An unknown project gives null, not zero, unlike the empty-range overview.
        assertNull(projectHourService.countHour(999L));
    }
}
