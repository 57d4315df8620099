/*
 * Holds the newest-version answer as plain getters and setters. Besides a and b, the nested CBean
 * under c carries the version number, its text and its download address.
 */
package com.dorratro.gamebox.domain;

/**
 * Newest app version (NetWork.getUpdateUrl).
 */
public class UpdateResult {
    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public CBean getC() {
        return c;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    /**
     * Field names must match the answer's keys when it is mapped by name, as Gson does for the
     * beans in GetDataImpl. That is why download_url keeps its underscore; renaming it would leave
     * the value null.
     */
    public static class CBean {
        private String version;
        private String text;
        private String download_url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }
}
