package com.dorratro.gamebox.domain;

/**
 * Answer to claiming a task's reward (GetDataImpl.getFinishTask).
 */
public class TaskFinishResult {
    private String b;

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }
}
