/*
 * Pairs a status a and a message b with a nested c that holds one link and a list of plain
 * strings, all set and read through accessors.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The user's invitation: the invite link and the friends who came by it.
 */
public class InvateResult {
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
     * c is null when it is not set, and lists inside it can be null too, so both need checks
     * before the entries are shown.
     */
    public static class CBean {
        private String url;
        /**
         * Each entry is a bare String with no further fields.
         */
        private List<String> lists;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getLists() {
            return lists;
        }

        public void setLists(List<String> lists) {
            this.lists = lists;
        }
    }
}
