/*
 * Pairs a String field a with a list of CBean records in field c. Each record keeps seven String
 * fields, written by setters and read back unchanged.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The user's rebate applications (NetWork.requestRebateRecord).
 */
public class RebateRecord {
    private String a;
    /**
     * The list is stored as given and is null until setC runs, so callers that iterate it must
     * check for null first.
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
        private String money;
        /**
         * uptime and time are separate text fields. Neither is parsed as a date, and setting one
         * leaves the other unchanged.
         */
        private String uptime;
        private String time;
        /**
         * state is a String with no allowed values enforced here, so any text that is set is kept
         * as is.
         */
        private String state;
        private String addition;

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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAddition() {
            return addition;
        }

        public void setAddition(String addition) {
            this.addition = addition;
        }
    }
}
