/*
 * Request body for editing a daily hours report, with Lombok generating accessors; hours arrive as
 * project rows with one other-hours row, or as a flat entry list.
 */
package com.ruoyi.manhour.domain.dto;

import com.ruoyi.manhour.domain.dto.hour.HourEntryDTO;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 日填报修改
 */
@Data
public class UserDayHourEditDTO {

    private Long id;

    private List<ProjectHour> projectHours;

    private OtherHour otherHour;

    /**
     * 工时明细，项目ID为0的是其他工时
     */
    private List<HourEntryDTO> entries;

    /**
     * The NotNull rules on projectId and hour are checked only when a Bean Validation validator
     * runs on this object.
     */
    @Data
    public static class ProjectHour {

        private Long id;

        private Long hourId;

        @NotNull(message = "项目id不能为空")
        private Long projectId;

        // 用户工时
        @NotNull(message = "项目工时不能为空")
        private BigDecimal hour;

        // 备注
        private String daily;
    }

    /**
     * Non-project hours with a note; unlike ProjectHour it carries no project ID.
     */
    @Data
    public static class OtherHour {

        private Long id;

        // 工时
        @NotNull(message = "项目id不能为空")
        private BigDecimal hour;

        // 备注
        private String daily;
    }

}
