/*
 * Holds an import outcome as an int flag and a message; the static factories set the flag to 1 for
 * success or 0 for failure.
 */
package com.ruoyi.manhour.domain.dto.hour;

import lombok.Data;

@Data
public class ImportResultDTO {

    /**
     * 1 成功，0 失败
     */
    private int isSuccess;
    private String msg;

    public ImportResultDTO() {
    }

    /**
     * Stores whatever int is passed without checking it is 1 or 0.
     */
    public ImportResultDTO(int success, String msg) {
        isSuccess = success;
        this.msg = msg;
    }

    public static ImportResultDTO success(String msg) {
        return new ImportResultDTO(1, msg);
    }

    public static ImportResultDTO fail(String msg) {
        return new ImportResultDTO(0, msg);
    }

}
