/*
 * Date helpers for listing each day of an inclusive range and formatting a Date.
 */
package com.ruoyi.common.utils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间工具类
 */
public class DateUtils {

    /**
     * 从开始日期到结束日期（都包含）的每一天
     */
    public static List<LocalDate> makeDateList(LocalDate start, LocalDate end) {
        List<LocalDate> list = new ArrayList<>();
        // Includes both ends, so start equal to end gives one date and start after end gives an
        // empty list.
        for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
            list.add(date);
        }
        return list;
    }

    public static String format(Date date, String pattern) {
        // A fresh formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }
}
