/*
 * Carries one user's hours for a single day: a list of per-project hours with daily notes, plus
 * one entry for non-project hours.
 */
package com.ruoyi.manhour.domain.dto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.Data;

import org.springframework.validation.annotation.Validated;

@Data
public class UserDayHourSaveDTO {

    /**
     * 日期
     */
    private LocalDate date;

    /**
     * 项目工时
     */
    @Valid
    private List<ProjectHour> projectHours;

    /**
     * 其他工时
     */
    private OtherHour otherHour;


    /**
     * Defaults date to the current date in the system default time zone; a later setDate call
     * replaces it.
     */
    public UserDayHourSaveDTO() {
        this.date = LocalDate.now();
    }

    /**
     * Each entry must name a project id; hour and daily carry no constraints, so null or negative
     * hours pass validation.
     */
    @Validated
    @Data
    public static class ProjectHour {
        /**
         * 项目id
         */
        @NotNull(message = "项目id不能为空")
        private Long projectId;

        /**
         * 工时
         */
        private BigDecimal hour;

        /**
         * 日报
         */
        private String daily;
    }

    @Data
    public static class OtherHour {

        /**
         * 工时
         */
        private BigDecimal hour;

        /**
         * 日报
         */
        private String daily;
    }
}
