package com.ruoyi.common.utils.bean;

/**
 * Bean 工具类，沿用 Spring 的 copyProperties
 */
public class BeanUtils extends org.springframework.beans.BeanUtils {
}
