/*
 * Holds a status a and a list of ranking rows, each a username and a count; there is no message
 * field.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The invitation ranking: users by the number of friends they invited.
 */
public class InvateShowResult {
    private String a;
    private List<CBean> c;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public List<CBean> getC() {
        return c;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    public static class CBean {
        private String username;
        /**
         * count is a String, so ranking by it needs a numeric parse first; compared as text, "9"
         * sorts after "12".
         */
        private String count;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
