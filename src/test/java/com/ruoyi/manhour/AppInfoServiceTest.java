/*
 * Checks that startup loads the login title into MulinConfig and that updating the app info keeps
 * a single row while refreshing the static title and the cached copy.
 */
package com.ruoyi.manhour;

import com.ruoyi.common.config.MulinConfig;
import com.ruoyi.manhour.domain.entity.AppInfo;
import com.ruoyi.manhour.service.impl.AppInfoServiceImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Jobs 1 and 2: the start and the app info. */
class AppInfoServiceTest extends ManhourTestBase {

    @Autowired
    private AppInfoServiceImpl appInfoService;

    @Test
    void startLoadsLoginTitleFromRowOneOrDefault() throws Exception {
        // With an empty app_info table, run leaves the built-in default title.
        appInfoService.run(null);
        assertEquals("玍酪项目工时系统", MulinConfig.loginTitle);

        // Row 1 now supplies login_name, so the next run replaces the title.
        jdbc.update("INSERT INTO app_info (id, app_name, login_name) VALUES (1, '工时', '欢迎登录')");
        appInfoService.run(null);
        assertEquals("欢迎登录", MulinConfig.loginTitle);
    }

    @Test
    void updateInsertsRowOneThenUpdatesIt() {
        assertNull(appInfoService.get());
        AppInfo info = new AppInfo();
        info.setAppName("工时");
        info.setLoginName("标题一");
        // The first update inserts row 1 and reports one affected row.
        assertEquals(1, appInfoService.update(info));
        assertEquals("标题一", appInfoService.get().getLoginName());

        info.setLoginName("标题二");
        assertEquals(1, appInfoService.update(info));
        // The second update changes that row in place instead of adding another.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM app_info", Integer.class));
        assertEquals("标题二", appInfoService.get().getLoginName());
        assertEquals("标题二", MulinConfig.loginTitle);
        assertEquals("标题二", appInfoService.getFromCache().getLoginName());
    }
}
