package com.dorratro.gamebox.domain;

/**
 * One photo slot of the sell form; flag 1 marks the add-photo slot.
 */
public class DealsellPhotoBean {
    private int flag;
    private String path;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
