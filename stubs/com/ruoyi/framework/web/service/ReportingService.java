package com.ruoyi.framework.web.service;

import com.ruoyi.common.config.MulinConfig;
import com.ruoyi.manhour.domain.entity.AppInfo;
import com.ruoyi.manhour.mapper.AppInfoMapper;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Stand-in: the product reports its app info to its maker's server, which cannot be had here.
 * This bean only logs what it would report (app name and login title) and sends nothing.
 */
@Service
public class ReportingService {

    private static final Logger log = LoggerFactory.getLogger(ReportingService.class);

    @Resource
    private AppInfoMapper appInfoMapper;

    public void reportToServer() {
        AppInfo appInfo = appInfoMapper.selectById(1L);
        String appName = appInfo == null ? null : appInfo.getAppName();
        log.info("report (not sent): appName={}, loginTitle={}", appName, MulinConfig.loginTitle);
    }
}
