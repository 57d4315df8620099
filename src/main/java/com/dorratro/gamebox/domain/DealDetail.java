/*
 * Holds one trade's details as Strings a and b plus a CBean describing the offer. The offer refers
 * to a game through gid and gamename and to the sub-account through xiaohao_id and nickname; every
 * value is a String except sell and the pics list. The accessors store and return values without
 * checks, so a caller should read c only after checking both a and c itself.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * Details of one trade: a is "1" when found; c the offer, with the sub-account sold (xiaohao_id,
 * nickname, hint the amount charged on it), sell 1 once sold, and pics the photos.
 */
public class DealDetail {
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
         * id and gid are separate Strings, and the trade is tied to its game here only by the gid
         * and gamename values, not by any object reference.
         */
        private String id;
        private String gid;
        private String gamename;
        private String xiaohao_id;
        private String nickname;
        /**
         * hint is a String, so showing the amount needs no conversion, but adding or comparing
         * amounts needs parsing and a null check.
         */
        private String hint;
        private String title;
        /**
         * prices, server, describe and time are kept exactly as given, with no trimming or
         * formatting here.
         */
        private String prices;
        private String server;
        private String describe;
        private String time;
        /**
         * sell is a primitive int that reads 0 when unset, which counts as not sold because only 1
         * marks a sold offer.
         */
        private int sell;
        /**
         * pics stays null when never set and can be empty, so a gallery should handle both cases
         * before indexing the first photo.
         */
        private List<String> pics;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getXiaohao_id() {
            return xiaohao_id;
        }

        public void setXiaohao_id(String xiaohao_id) {
            this.xiaohao_id = xiaohao_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrices() {
            return prices;
        }

        public void setPrices(String prices) {
            this.prices = prices;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getSell() {
            return sell;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
