package com.ruoyi.manhour.domain.dto;

import lombok.Data;

/**
 * 工时记录查询条件
 */
@Data
public class HourQueryDTO {

    private String nickName; // 用户昵称
    private Long deptId; // 部门ID
    private Integer myNum; // 页码
    private Integer mySize; // 每页条数
}
