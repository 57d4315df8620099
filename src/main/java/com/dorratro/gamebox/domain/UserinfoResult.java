/*
 * The user's balances as GetDataImpl.getuserinfo returns them. That call posts the logged-in
 * username and lets Gson fill this bean. On a failed call, a non-2xx answer or a parse error, it
 * yields null instead of a half-filled object.
 */
package com.dorratro.gamebox.domain;

/**
 * The user's balances (GetDataImpl.getuserinfo).
 */
public class UserinfoResult {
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
        private String score;
        private String gift;
        private String gold;
        private String money;
        /**
         * Unlike the String balances, title is an int. A non-numeric title in the answer makes
         * Gson throw, and getuserinfo then returns null for the whole bean. An absent title leaves
         * the default 0.
         */
        private int title;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getTitle() {
            return title;
        }

        public void setTitle(int title) {
            this.title = title;
        }
    }
}
