/*
 * Carries a status, a message and a nested c object whose only value is the score, each stored as
 * a String.
 */
package com.dorratro.gamebox.domain;

/**
 * The user's points: a is "1" on success, c.score the points.
 */
public class GoldCoinResult {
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

    public static class CBean {
        /**
         * The score is kept as text, so a value such as "120" must be parsed before any
         * arithmetic, and c is null when it is not set, so check c before calling getscore.
         */
        private String score;

        public String getscore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
