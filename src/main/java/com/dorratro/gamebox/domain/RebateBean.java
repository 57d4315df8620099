/*
 * Wraps a list of CBean entries in field c. Each entry keeps gid, date, addition, gamename and
 * money as Strings, with no parsing or checks.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * Games the user can apply for a rebate on (NetWork.getRebateData).
 */
public class RebateBean {
    /**
     * c is null until setC is called, and the list passed in is kept by reference rather than
     * copied.
     */
    private List<CBean> c;

    public List<CBean> getC() {
        return c;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    public static class CBean {
        private String gid;
        private String date;
        private String addition;
        private String gamename;
        /**
         * money and addition are both text, so the caller must parse them before adding them up.
         */
        private String money;

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAddition() {
            return addition;
        }

        public void setAddition(String addition) {
            this.addition = addition;
        }
    }
}
