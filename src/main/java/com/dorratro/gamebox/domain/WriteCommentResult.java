package com.dorratro.gamebox.domain;

/**
 * Answer to posting or liking a comment (GetDataImpl.sendCommentUrl, likeCommentUrl).
 */
public class WriteCommentResult {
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
