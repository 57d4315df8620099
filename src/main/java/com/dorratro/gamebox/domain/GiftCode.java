package com.dorratro.gamebox.domain;

/**
 * Answer to claiming a gift: a is 1 on success with the code in c, b the server message.
 */
public class GiftCode {
    private int a;
    private String b;
    private CBean c;

    public int getA() {
        return a;
    }

    public void setA(int a) {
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

    public static class CBean {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
