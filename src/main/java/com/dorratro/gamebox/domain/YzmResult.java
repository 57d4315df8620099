package com.dorratro.gamebox.domain;

/**
 * Answer to a verification code request, a phone register or a rename (NetWork.requestYzmUrl,
 * GetDataImpl.requestPhoneResgisterUrl, getChangeNameUrl).
 */
public class YzmResult {
    private String a;
    private String b;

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
}
