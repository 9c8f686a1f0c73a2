package com.ruoyi.system.service;

/**
 * 参数配置 服务层
 */
public interface ISysConfigService {
}
