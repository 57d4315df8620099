/*
 * Holds a bind-check answer as a String a plus a nested CBean with one int state; accessors store
 * and return values without any checks.
 */
package com.dorratro.gamebox.domain;

/**
 * Whether the user has bound a phone: c.state is 1 when bound.
 */
public class CheckBindResult {
    private String a;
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
        /**
         * An unset state stays at the int default 0, which is not the bound value 1.
         */
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
