/*
 * Holds just two Strings, a status a and the text c, each null until it is set; there is no b
 * field in this class.
 */
package com.dorratro.gamebox.domain;

/**
 * The invitation rules text (c).
 */
public class InvateMessageResult {
    private String a;
    private String c;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
