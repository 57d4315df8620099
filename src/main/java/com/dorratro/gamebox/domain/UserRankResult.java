/*
 * A ranking answer: a, plus a list of rows under c, one CBean per ranked user. The rows keep the
 * server's order, since nothing here sorts them. The shape mirrors UserRankSelfResult, whose CBean
 * carries the same avatar and total_money for the user alone.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * A ranking list (NetWork.getUserRankData).
 */
public class UserRankResult {
    private String a;
    /**
     * Null until set or filled from an answer without c, so readers should guard before iterating.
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

    /**
     * One ranked user. Every field is a String, total_money included, so amounts arrive as text
     * and must be parsed before any sum or comparison. hao, qian, zhu and juewei are kept under
     * the answer's own key names.
     */
    public static class CBean {
        private String user_login;
        private String avatar;
        private String total_money;
        private String hao;
        private String qian;
        private String zhu;
        private String juewei;

        public String getUser_login() {
            return user_login;
        }

        public void setUser_login(String user_login) {
            this.user_login = user_login;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getHao() {
            return hao;
        }

        public void setHao(String hao) {
            this.hao = hao;
        }

        public String getQian() {
            return qian;
        }

        public void setQian(String qian) {
            this.qian = qian;
        }

        public String getZhu() {
            return zhu;
        }

        public void setZhu(String zhu) {
            this.zhu = zhu;
        }

        public String getJuewei() {
            return juewei;
        }

        public void setJuewei(String juewei) {
            this.juewei = juewei;
        }
    }
}
