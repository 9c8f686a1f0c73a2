/*
 * Pages a list already held in memory instead of paging in SQL.
 */
package com.ruoyi.common.utils;

import java.util.Collections;
import java.util.List;

/**
 * 内存分页工具
 */
public class MyPageUtils {

    /**
     * 取列表的一页，页码从1开始；页码或条数为空时返回整个列表，超出末页返回空列表
     */
    public static <T> List<T> startPage(List<T> list, Integer pageNum, Integer pageSize) {
        if (pageNum == null || pageSize == null) {
            return list;
        }
        // Page 3 with size 2 gives from = 4, past the end of a 3-item list, so the page is empty;
        // page 0 goes negative and is also empty.
        int from = (pageNum - 1) * pageSize;
        if (from < 0 || from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(from + pageSize, list.size()));
    }
}
