/*
 * Holds a status a and a list of rows, each with a username, a game name and an amount, all kept
 * as plain text behind getters and setters.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * Rebate news for the home page marquee (NetWork.requestmarqueeUrl).
 */
public class MarqueeResult {
    private String a;
    /**
     * The list is null until it is set, so a marquee built from it checks for null as well as for
     * an empty list.
     */
    private List<CBean> c;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public List<CBean> getC() {
        return c;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    public static class CBean {
        private String username;
        private String gamename;
        /**
         * amount is a String kept exactly as received, so any number formatting happens where it
         * is shown.
         */
        private String amount;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
