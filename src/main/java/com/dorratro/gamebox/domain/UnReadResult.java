package com.dorratro.gamebox.domain;

/**
 * Whether unread messages exist, data "1" (NetWork.checkunRead).
 */
public class UnReadResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
