/*
 * Keeps the static MulinConfig.loginTitle in step with the single app info row, whose id is fixed
 * at 1. At startup, as an ApplicationRunner ordered at 80, it copies that row's login name into
 * the field or falls back to a built-in title. The update method writes the row, refreshes the
 * field and then calls the reporting service.
 */
package com.ruoyi.manhour.service.impl;

import com.ruoyi.common.config.MulinConfig;
import com.ruoyi.framework.web.service.ReportingService;
import com.ruoyi.manhour.domain.entity.AppInfo;
import com.ruoyi.manhour.mapper.AppInfoMapper;

import jakarta.annotation.Resource;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

@Service
@Lazy
@Order(value = 80)
public class AppInfoServiceImpl implements ApplicationRunner {
    @Resource
    private AppInfoMapper appInfoMapper;
    @Resource
    private ReportingService reportingService;

    public static final String REDIS_KEY = "app_info:";

    @Override
    public void run(ApplicationArguments args) throws Exception {
        loadingConfigCache();
    }

    private void loadingConfigCache() {
        String defaultLoginTitle = "玍酪项目工时系统";

        // Only the row with id 1 is ever read or written. If that row exists but has a null login
        // name, the title becomes null.
        AppInfo appInfo = appInfoMapper.selectById(1L);
        if (appInfo != null) {
            MulinConfig.loginTitle = appInfo.getLoginName();
        } else {
            MulinConfig.loginTitle = defaultLoginTitle;
        }
    }

    public AppInfo getFromCache(){
        AppInfo appInfo = new AppInfo();
        // Builds a new object on each call from the fixed name and the static title, without
        // touching the database, so the logo stays unset.
        appInfo.setAppName("玍酪项目工时系统");
        appInfo.setLoginName(MulinConfig.loginTitle);
        return appInfo;
    }

    public AppInfo get() {
        return appInfoMapper.selectById(1L);
    }

    public int update(AppInfo newAppInfo) {
        AppInfo appInfo = new AppInfo();
        appInfo.setId(1L);
        appInfo.setAppName(newAppInfo.getAppName());
        appInfo.setLoginName(newAppInfo.getLoginName());
        appInfo.setLogoImg(newAppInfo.getLogoImg());
        // Looks up row 1 to choose between insert and updateById, so the first save creates the
        // row with id 1.
        AppInfo storedAppInfo = appInfoMapper.selectById(1L);
        int result;
        if (storedAppInfo == null) {
            result = appInfoMapper.insert(appInfo);
        } else {
            result = appInfoMapper.updateById(appInfo);
        }
        // 登陆标题
        MulinConfig.loginTitle = newAppInfo.getLoginName();
        System.out.println("MulinConfig.loginTitle = " + MulinConfig.loginTitle);

        reportingService.reportToServer();
        return result;
    }

}
