/*
 * Gives every service test a real Spring context on the test database with known rows. Before each
 * test the listed tables are truncated, three users are inserted and ALICE is signed in; after
 * each test the security context is cleared. Subclasses build data either through the day-hour
 * service with fill, which records hours as whoever is signed in, or straight in SQL with project.
 * They compare decimals by value with assertHour.
 */
package com.ruoyi.manhour;

import com.ruoyi.common.core.domain.model.LoginUser;
import com.ruoyi.manhour.domain.dto.hour.HourEntryDTO;
import com.ruoyi.manhour.domain.dto.hour.UserDayHourSaveNewDTO;
import com.ruoyi.manhour.service.impl.MhDayHourServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The program's own context on the MariaDB test database, emptied before each test; users 1
 * (super admin), 2 and 3 (dept 101) exist and user 2 is signed in.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://localhost:3306/manhour_test?createDatabaseIfNotExist=true")
public abstract class ManhourTestBase {

    /**
     * User ids that match the rows inserted by cleanTables.
     */
    protected static final long ADMIN = 1L, ALICE = 2L, BOB = 3L;

    /**
     * Fixed once when the class loads, not per test.
     */
    protected static final LocalDate TODAY = LocalDate.now(), YESTERDAY = TODAY.minusDays(1);

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected MhDayHourServiceImpl dayHourService;

    @BeforeEach
    void cleanTables() {
        // TRUNCATE also resets the auto-increment counters in MySQL and MariaDB, so generated ids
        // start afresh in each test and an id such as 999 never exists.
        for (String table : List.of("sys_user", "app_info", "mh_project", "mh_project_user", "mh_day_hour",
                "mh_other_hour", "mh_project_hour", "mh_day_hour_review", "mh_project_hour_review")) {
            jdbc.execute("TRUNCATE TABLE " + table);
        }
        // Users 2 and 3 share dept 101, which the review queries filter on, while user 1 sits in
        // dept 100.
        jdbc.update("INSERT INTO sys_user (user_id, dept_id, user_name, nick_name) VALUES"
                + " (1, 100, 'admin', '管理员'), (2, 101, 'alice', '爱丽丝'), (3, 101, 'bob', '鲍勃')");
        // Every test starts as ALICE, so services that read the current user see user 2 until a
        // test calls signIn again.
        signIn(ALICE);
    }

    @AfterEach
    void signOut() {
        // Clears the thread-bound authentication so a user signed in by one test does not leak
        // into the next.
        SecurityContextHolder.clearContext();
    }

    protected static void signIn(long userId, String... roles) {
        // The user name is "user" plus the id, for example "user2" for ALICE, which is the value
        // later seen as createBy; with no roles passed the set is empty.
        LoginUser user = new LoginUser(userId, "user" + userId, Set.of(roles));
        // Only the LoginUser principal carries identity and roles; no credentials or granted
        // authorities are set on the token.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, List.of()));
    }

    /**
     * Builds a completed entry for one project; the hour string is parsed exactly, so "8" and
     * "8.00" keep different scales.
     */
    protected static HourEntryDTO entry(long projectId, String hour) {
        HourEntryDTO entry = new HourEntryDTO();
        entry.setProjectId(projectId);
        entry.setHour(new BigDecimal(hour));
        entry.setWorkContent("work " + projectId);
        entry.setIsCompleted(true);
        return entry;
    }

    /** Fills a day for the signed-in user through createHour. */
    protected long fill(LocalDate date, HourEntryDTO... entries) {
        UserDayHourSaveNewDTO dto = new UserDayHourSaveNewDTO();
        dto.setDate(date);
        dto.setEntries(List.of(entries));
        // The returned id is used by the tests as the mh_day_hour row id.
        return dayHourService.createHour(dto);
    }

    /** A project row made directly, managed by the given user. */
    protected long project(String name, long manager) {
        jdbc.update("INSERT INTO mh_project (project_name, project_manager, create_time) VALUES (?, ?, NOW())", name, manager);
        // Reads back the generated id of the row just inserted.
        return jdbc.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
    }

    protected static void assertHour(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "8" matches 8.00, which assertEquals on two BigDecimal
        // values would reject.
        org.junit.jupiter.api.Assertions.assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " vs " + actual);
    }
}
