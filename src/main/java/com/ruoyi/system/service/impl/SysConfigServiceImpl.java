package com.ruoyi.system.service.impl;

import com.ruoyi.system.service.ISysConfigService;

import org.springframework.stereotype.Service;

/**
 * 参数配置 服务层实现
 */
@Service
public class SysConfigServiceImpl implements ISysConfigService {
}
