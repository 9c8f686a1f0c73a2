/*
 * Boots the Spring application and registers every mapper interface found under the com.ruoyi
 * packages with MyBatis.
 */
package com.ruoyi;

import com.ruoyi.common.config.MulinConfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 启动程序
 */
@SpringBootApplication
@MapperScan("com.ruoyi.**.mapper")
public class ManhourApplication {

    public static void main(String[] args) {
        SpringApplication.run(ManhourApplication.class, args);
        // Printed only after run returns, so it shows whatever title startup stored in
        // MulinConfig.
        System.out.println("工时服务启动成功，登录标题：" + MulinConfig.loginTitle);
    }
}
