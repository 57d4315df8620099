package com.dorratro.gamebox.domain;

/**
 * Answer to marking all messages read (NetWork.QuickRead).
 */
public class QuicklyReadResult {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
