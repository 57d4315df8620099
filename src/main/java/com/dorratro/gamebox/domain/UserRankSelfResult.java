/*
 * The caller's own place in the ranking. It holds only c, one CBean with the avatar, rank and
 * total_money, the fields a UserRankResult row also carries for other users.
 */
package com.dorratro.gamebox.domain;

/**
 * The user's own ranking (NetWork.getMyData).
 */
public class UserRankSelfResult {
    private CBean c;

    public CBean getC() {
        return c;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    public static class CBean {
        private String avatar;
        /**
         * The rank comes as text and is never a number here, so ordering or arithmetic needs
         * parsing first.
         */
        private String rank;
        private String total_money;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }
    }
}
