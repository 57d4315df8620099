package com.dorratro.gamebox.domain;

/**
 * One banner slide; NetWork.requestSlideUrl answers an array of them.
 */
public class SlideResult {
    private String gid;
    private String slide_pic;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSlide_pic() {
        return slide_pic;
    }

    public void setSlide_pic(String slide_pic) {
        this.slide_pic = slide_pic;
    }
}
