/*
 * Holds the exchangeable games as a String a and a list c of CBean rows, each pairing a gid with a
 * gamename as Strings; the accessors store and return values without checks.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The games a voucher can be exchanged for.
 */
public class ExchangeGameResult {
    private String a;
    /**
     * c stays null when never set, so check it before listing the games.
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
        private String gid;
        private String gamename;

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
    }
}
