/*
 * A response body built as a string-keyed map, so the code, message and data keys serialize as
 * plain JSON fields.
 */
package com.ruoyi.common.core.domain;

import java.util.HashMap;

/**
 * 操作消息提醒
 */
public class AjaxResult extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public static final String CODE_TAG = "code";

    public static final String MSG_TAG = "msg";

    public static final String DATA_TAG = "data";

    /**
     * 返回成功消息
     *
     * @param data 数据对象
     */
    public static AjaxResult success(Object data) {
        // success always sets code 200 and a fixed success message, whatever the data.
        AjaxResult result = new AjaxResult();
        result.put(CODE_TAG, 200);
        result.put(MSG_TAG, "操作成功");
        result.put(DATA_TAG, data);
        return result;
    }
}
