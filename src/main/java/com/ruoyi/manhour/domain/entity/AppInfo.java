package com.ruoyi.manhour.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 应用信息，只使用id为1的一行
 */
@Data
@TableName("app_info")
public class AppInfo {

    /**
     * 主键ID
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 登录标题
     */
    private String loginName;
    /**
     * logo图片
     */
    private String logoImg;
}
