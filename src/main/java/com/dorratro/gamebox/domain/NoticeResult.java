/*
 * Holds three String fields, each written by its setter and read back by its getter with no
 * checks, so any of them may be null.
 */
package com.dorratro.gamebox.domain;

/**
 * Pop-up notice (NetWork.requestNotice).
 */
public class NoticeResult {
    /**
     * status is stored as text rather than as a number.
     */
    private String status;
    private String object_id;
    private String gg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }
}
