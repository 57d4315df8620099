package com.dorratro.gamebox.domain;

/**
 * Answer to claiming a red packet: code "1" on success, data the message otherwise.
 */
public class GetRedPacketResult {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
