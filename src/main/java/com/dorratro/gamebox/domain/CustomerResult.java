/*
 * Holds a customer service answer as Strings a and b plus a CBean of contact fields; the accessors
 * store and return values without checks, so nothing is trimmed or validated here.
 */
package com.dorratro.gamebox.domain;

/**
 * Customer service answer: c holds the contacts.
 */
public class CustomerResult {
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
     * qq, phone, time and wx are all plain Strings, so any of them can be null when unset, and a
     * screen showing them should guard each one separately.
     */
    public static class CBean {
        private String qq;
        private String phone;
        private String time;
        private String wx;

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
