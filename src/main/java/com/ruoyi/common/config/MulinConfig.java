package com.ruoyi.common.config;

/**
 * 系统配置
 */
public class MulinConfig {

    /** 登录页标题，启动时由 AppInfoServiceImpl 载入 */
    public static String loginTitle;
}
