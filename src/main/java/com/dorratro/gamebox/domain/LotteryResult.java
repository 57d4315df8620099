/*
 * Carries a status a, a message b and a nested c with the prize and the remaining score, all as
 * Strings behind getters and setters.
 */
package com.dorratro.gamebox.domain;

/**
 * One draw (NetWork.getLotteryUrl): the prize won and the points left.
 */
public class LotteryResult {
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
     * c stays null until it is set, so read prize and score only after checking it, and parse
     * score before doing any arithmetic.
     */
    public static class CBean {
        private String prize;
        private String score;

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
