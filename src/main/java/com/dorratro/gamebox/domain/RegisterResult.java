/*
 * Holds an int a and a String b, set and read through plain accessors; a reads 0 until set.
 */
package com.dorratro.gamebox.domain;

/**
 * Register answer (GetDataImpl.requestNormalRegisterUrl).
 */
public class RegisterResult {
    private int a;
    private String b;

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
}
