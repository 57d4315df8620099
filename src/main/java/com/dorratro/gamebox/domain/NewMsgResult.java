/*
 * Holds two nested records, each holding a title and an open URL. Setters store the values and
 * getters return them unchanged. No field is checked, so any of them may be null.
 */
package com.dorratro.gamebox.domain;

/**
 * Latest event (hd) and guide (gl) of a game (NetWork.requestNewMsg).
 */
public class NewMsgResult {
    /**
     * hd stays null until setHd is called, so callers must check for null before reading its title
     * or URL.
     */
    private HdBean hd;
    private GlBean gl;

    public HdBean getHd() {
        return hd;
    }

    public void setHd(HdBean hd) {
        this.hd = hd;
    }

    public GlBean getGl() {
        return gl;
    }

    public void setGl(GlBean gl) {
        this.gl = gl;
    }

    /**
     * HdBean and GlBean have the same two fields but are separate types, so a change to one leaves
     * the other as it is.
     */
    public static class HdBean {
        private String post_title;
        private String openurl;

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getOpenurl() {
            return openurl;
        }

        public void setOpenurl(String openurl) {
            this.openurl = openurl;
        }
    }

    public static class GlBean {
        private String post_title;
        private String openurl;

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getOpenurl() {
            return openurl;
        }

        public void setOpenurl(String openurl) {
            this.openurl = openurl;
        }
    }
}
