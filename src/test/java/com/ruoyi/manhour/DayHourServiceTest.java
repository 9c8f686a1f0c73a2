/*
 * Checks the day-hour workflow as ALICE with two projects she manages: filling a day and its
 * validation rules, editing around approved rows, the calendar, details, paged history, deletion
 * and spreadsheet import. Most checks read the tables through jdbc to confirm what a call wrote or
 * left untouched, and signIn switches users to exercise the owner checks.
 */
package com.ruoyi.manhour;

import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.exception.ServiceException;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.dto.UserDayHourEditDTO;
import com.ruoyi.manhour.domain.dto.hour.HourEntryDTO;
import com.ruoyi.manhour.domain.entity.MhDayHour;
import com.ruoyi.manhour.domain.entity.MhOtherHour;
import com.ruoyi.manhour.domain.vo.ImportCreateResultVO;
import com.ruoyi.manhour.domain.vo.ProjectHourShortVO;
import com.ruoyi.manhour.domain.vo.UserDayHourListVO;
import com.ruoyi.manhour.domain.vo.UserDayHourVO;
import com.ruoyi.manhour.service.impl.MhOtherHourServiceImpl;
import com.ruoyi.manhour.service.impl.ProjectHourServiceImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

/** Jobs 13 to 19: filling, editing, viewing, deleting and importing day hours. */
class DayHourServiceTest extends ManhourTestBase {

    @Autowired
    private ProjectHourServiceImpl projectHourService;

    @Autowired
    private MhOtherHourServiceImpl otherHourService;

    /**
     * Id of project 甲, managed by ALICE.
     */
    private long a;

    /**
     * Id of project 乙, also managed by ALICE.
     */
    private long b;

    @BeforeEach
    void projects() {
        a = project("甲", ALICE);
        b = project("乙", ALICE);
    }

    /**
     * Project hour rows of one day record ordered by project id, so an other-hours row with
     * project 0 comes first.
     */
    private List<Map<String, Object>> rows(long hourId) {
        return jdbc.queryForList("SELECT project_id, hour, review_status FROM mh_project_hour WHERE hour_id = ? ORDER BY project_id", hourId);
    }

    /**
     * Fills YESTERDAY, which the calling test leaves empty, so each rejection comes from the rule
     * under test rather than from a duplicate date.
     */
    private String refused(HourEntryDTO... entries) {
        return assertThrows(ServiceException.class, () -> fill(YESTERDAY, entries)).getMessage();
    }

    @Test
    void fillADayWithProjectAndOtherHoursAndItsRules() {
        // fillStatus turns true once TODAY has a record.
        assertFalse(dayHourService.fillStatus());
        long id = fill(TODAY, entry(a, "6"), entry(0, "1.5"));
        assertTrue(dayHourService.fillStatus());
        MhDayHour day = dayHourService.queryDetailById(id);
        // 7.5 = project 6 + other 1.5, and the new day starts with review status 0.
        assertHour("7.5", day.getTotalHour());
        assertHour("6", day.getWorkHour());
        assertHour("1.5", day.getOtherHour());
        assertEquals(0, day.getReviewStatus());
        // The other-hours entry is also stored as a project hour row with project id 0.
        assertEquals(List.of(0L, a), rows(id).stream().map(row -> row.get("project_id")).toList());

        // A second fill for the same date is refused, whatever its entries.
        assertEquals("当前日期已经填报工时，请勿重复提交",
                assertThrows(ServiceException.class, () -> fill(TODAY, entry(b, "1"))).getMessage());
        // 20 + 4 = 24 is already refused with the over-24 message.
        assertEquals("工时总数不能超过24", refused(entry(a, "20"), entry(b, "4")));
        // A zero total is refused, and two entries for one project are refused even with different
        // hours.
        assertEquals("工时总数不能为0或者小于0", refused(entry(a, "0")));
        assertEquals("有项目存在多条日志记录，请刷新后再提交！", refused(entry(a, "2"), entry(a, "3")));
        // Refused fills write nothing, so only the TODAY record exists.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM mh_day_hour", Integer.class));
    }

    @Test
    void editKeepsApprovedRowsAndReopensARejectedDay() {
        long id = fill(YESTERDAY, entry(a, "4"), entry(b, "3"));
        // Approves the row for 甲 and rejects the day directly in the table to set up the edit.
        jdbc.update("UPDATE mh_project_hour SET review_status = 1 WHERE project_id = ?", a);
        jdbc.update("UPDATE mh_day_hour SET review_status = -1 WHERE id = ?", id);
        UserDayHourEditDTO dto = new UserDayHourEditDTO();
        dto.setId(id);
        dto.setEntries(List.of(entry(a, "5"), entry(b, "2"), entry(0, "1")));
        // Editing a rejected day is allowed and returns true.
        assertTrue(dayHourService.editHour(dto));

        MhDayHour day = dayHourService.queryDetailById(id);
        // The edit resets review status to 0 so the day is reviewed again.
        assertEquals(0, day.getReviewStatus());
        // The total of 8 is 5 + 2 + 1 from the submitted entries, while the approved row for 甲
        // below keeps hour 4 and status 1.
        assertHour("8", day.getTotalHour());
        assertHour("1", day.getOtherHour());
        List<Map<String, Object>> rows = rows(id);
        // The new other-hours entry adds a project-0 row, and the row for 乙 takes its new hour 2.
        assertEquals(List.of(0L, a, b), rows.stream().map(row -> row.get("project_id")).toList());
        assertHour("4", (BigDecimal) rows.get(1).get("hour"));
        assertEquals(1, rows.get(1).get("review_status"));
        assertHour("2", (BigDecimal) rows.get(2).get("hour"));

        signIn(BOB);
        // Another user's edit fails as if the record did not exist.
        assertEquals("没有找到该记录，无法修改！", assertThrows(ServiceException.class, () -> dayHourService.editHour(dto)).getMessage());
        signIn(ALICE);
        jdbc.update("UPDATE mh_day_hour SET review_status = 1 WHERE id = ?", id);
        // An approved day cannot be edited, and the stored total stays 8.
        assertEquals("该日志已被审核通过,无法修改", assertThrows(ServiceException.class, () -> dayHourService.editHour(dto)).getMessage());
        assertHour("8", dayHourService.queryDetailById(id).getTotalHour());
    }

    @Test
    void calendarGivesEachDayItsStatus() {
        long id = fill(YESTERDAY, entry(a, "8"));
        List<UserDayHourVO> days = dayHourService.queryList(YESTERDAY.minusDays(1), TODAY.plusDays(1));
        // One status per date from the day before YESTERDAY to the day after TODAY: the filled day
        // gets 1, unfilled days up to TODAY get 2 and the future day gets 3.
        assertEquals(List.of(2, 1, 2, 3), days.stream().map(UserDayHourVO::getStatus).toList());
        // The filled day carries its record id and hours.
        assertEquals(id, days.get(1).getId());
        assertHour("8", days.get(1).getTotalHour());
        assertEquals(TODAY.plusDays(1), days.get(3).getDate());
    }

    @Test
    void detailGivesProjectRowsAndOtherHours() {
        long id = fill(YESTERDAY, entry(a, "6"), entry(0, "2"));
        List<ProjectHourShortVO> rows = projectHourService.detail(id);
        // Two rows come back, for 甲 and the project-0 other hours, with 甲 first carrying its name,
        // diary and completion flag.
        assertEquals(2, rows.size());
        assertEquals("甲", rows.get(0).getProjectName());
        assertEquals("work " + a, rows.get(0).getDiary());
        assertEquals("1", rows.get(0).getIsCompleted());
        // Other hours are also readable by day id from the other-hour table, with date and diary.
        MhOtherHour other = otherHourService.queryByHourId(id);
        assertHour("2", other.getHour());
        assertEquals(List.of(YESTERDAY, "work 0"), List.of(other.getFillDate(), other.getDiary()));
        // A day with no other-hours entry has no other-hour record.
        assertNull(otherHourService.queryByHourId(fill(TODAY, entry(a, "1"))));
    }

    @Test
    void historyIsPagedAndFiltered() {
        fill(YESTERDAY, entry(a, "8"));
        fill(TODAY, entry(a, "7"));
        signIn(BOB);
        // Three records in all: ALICE yesterday and today, BOB today.
        fill(TODAY, entry(b, "6"));
        HourQueryDTO query = new HourQueryDTO();
        query.setMyNum(1);
        query.setMySize(2);
        // Page 1 of size 2 returns the two TODAY records, BOB's first, while total counts all 3.
        TableDataInfo page = dayHourService.queryHistoryList(query);
        assertEquals(3, page.getTotal());
        UserDayHourListVO first = (UserDayHourListVO) page.getRows().get(0);
        assertEquals(List.of(TODAY, TODAY), page.getRows().stream().map(row -> ((UserDayHourListVO) row).getFillDate()).toList());
        // Each row is joined with the user's account and nickname.
        assertEquals(List.of("bob", "鲍勃"), List.of(first.getUserName(), first.getNickName()));

        query.setNickName("爱丽");
        // The nickname filter matches part of the name, leaving ALICE's 2 records.
        assertEquals(2, dayHourService.queryHistoryList(query).getTotal());
        query.setNickName(null);
        query.setDeptId(100L);
        // Department 100 matches none of these users, so the total is 0.
        assertEquals(0, dayHourService.queryHistoryList(query).getTotal());
    }

    @Test
    void deleteRemovesTheDayAndItsRowsButNotAnApprovedDay() {
        long id = fill(YESTERDAY, entry(a, "6"), entry(0, "2"));
        long kept = fill(TODAY, entry(a, "5"));
        // Deleting returns 1 and removes both the day record and its project hour rows, leaving
        // other days intact.
        assertEquals(1, dayHourService.delete(id));
        assertNull(dayHourService.queryDetailById(id));
        assertEquals(List.of(), rows(id));
        assertEquals(1, rows(kept).size());
        signIn(BOB);
        // Another user cannot delete the day, and its rows stay untouched.
        assertEquals("没有找到该记录，无法删除！",
                assertThrows(ServiceException.class, () -> dayHourService.delete(kept)).getMessage());
        assertEquals(1, rows(kept).size());

        signIn(ALICE);
        jdbc.update("UPDATE mh_day_hour SET review_status = 1 WHERE id = ?", kept);
        // An approved day cannot be deleted.
        assertEquals("该日志已被审核通过,无法删除",
                assertThrows(ServiceException.class, () -> dayHourService.delete(kept)).getMessage());
    }

    @Test
    void importCreatesEachDateOrReportsItsError() throws Exception {
        // Pre-fills the day before YESTERDAY so its imported row meets the duplicate rule.
        fill(YESTERDAY.minusDays(1), entry(a, "8"));
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        Row header = sheet.createRow(0);
        // Header row in the six-column order the import reads: project id, name, fill date, diary,
        // hours and completion.
        for (String title : List.of("项目id", "项目名称", "填报日期", "日报内容", "填报工时", "是否完成")) {
            header.createCell(header.getPhysicalNumberOfCells()).setCellValue(title);
        }
        CellStyle dateStyle = workbook.createCellStyle();
        dateStyle.setDataFormat((short) 14); // Excel's own date format, m/d/yy
        // a real date cell, and a day whose too long content fails after its day row is written
        Object[][] data = {{a, YESTERDAY, "5"}, {0L, YESTERDAY, "2.5"}, {b, TODAY.plusDays(1), "3"}, {b, YESTERDAY.minusDays(1), "1"},
                {a, YESTERDAY.minusDays(2).atStartOfDay(), "4"}, {a, YESTERDAY.minusDays(3), "1", "长".repeat(501)}};
        // One sheet row per data entry: project id, fill date, hours and an optional diary, with 0
        // marking other hours.
        for (Object[] values : data) {
            Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
            row.createCell(0).setCellValue((Long) values[0]);
            row.createCell(1).setCellValue("名称");
            Cell date = row.createCell(2);
            if (values[1] instanceof LocalDateTime time) {
                date.setCellValue(time);
                date.setCellStyle(dateStyle);
            } else {
                // Other dates are written as ISO text, so both text dates and real date cells are
                // exercised.
                date.setCellValue(values[1].toString());
            }
            // Default diary unless the entry supplies the 501-character one.
            row.createCell(3).setCellValue(values.length > 3 ? (String) values[3] : "内容");
            row.createCell(4).setCellValue(Double.parseDouble((String) values[2]));
            row.createCell(5).setCellValue("是");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        // The import counts by date: five distinct dates, of which YESTERDAY (5 + 2.5) and the
        // real-date day succeed.
        ImportCreateResultVO result = dayHourService.importCreate(new MockMultipartFile("file", "hours.xlsx", null, out.toByteArray()));

        // Failures: the day after TODAY is not yet reached, the day before YESTERDAY is a
        // duplicate, and the long-diary date fails.
        assertEquals(List.of(5, 2, 3), List.of(result.getTotal(), result.getSuccess(), result.getFail()));
        assertEquals(List.of(YESTERDAY.minusDays(3), YESTERDAY.minusDays(1), TODAY.plusDays(1)),
                result.getErrors().stream().map(ImportCreateResultVO.ErrorDetail::getDate).sorted().toList());
        assertTrue(result.getErrors().stream().anyMatch(error -> error.getMsg().contains("尚未到达")));
        assertTrue(result.getErrors().stream().anyMatch(error -> error.getMsg().contains("请勿重复提交")));
        // YESTERDAY's two rows combine into one day of 5 + 2.5 = 7.5.
        assertHour("7.5", jdbc.queryForObject("SELECT total_hour FROM mh_day_hour WHERE fill_date = ?", BigDecimal.class, YESTERDAY));
        // The date cell is read as the right day, with 4 hours.
        assertHour("4", jdbc.queryForObject("SELECT total_hour FROM mh_day_hour WHERE fill_date = ?", BigDecimal.class, YESTERDAY.minusDays(2)));
        // The failed long-diary date leaves no day record, so that date's partial writes are
        // undone.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM mh_day_hour WHERE fill_date = ?", Integer.class, YESTERDAY.minusDays(3)));
    }
}
