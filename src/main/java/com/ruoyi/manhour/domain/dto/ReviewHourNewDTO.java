package com.ruoyi.manhour.domain.dto;

import lombok.Data;

/**
 * 审核工时
 */
@Data
public class ReviewHourNewDTO {

    private Long id; // 工时ID
    private Integer resultId; // 审核结果：1 通过，-1 驳回
    private String remark; // 审核意见
}
