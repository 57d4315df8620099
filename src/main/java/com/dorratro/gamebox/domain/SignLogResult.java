/*
 * Holds a String a and a nested CBean with one String field, is_check, all set and read through
 * plain accessors.
 */
package com.dorratro.gamebox.domain;

/**
 * Whether the user has signed in today (NetWork.getSignLogUrl).
 */
public class SignLogResult {
    private String a;
    /**
     * c is null until setC runs, so calling getC().getIs_check() on an unset object throws
     * NullPointerException.
     */
    private CBean c;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public CBean getC() {
        return c;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    public static class CBean {
        private String is_check;

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }
    }
}
