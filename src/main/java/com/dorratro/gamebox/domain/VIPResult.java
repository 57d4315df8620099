/*
 * VIP state filled by Gson in GetDataImpl.getCheckIsVip, which posts uid and username. The whole
 * result is null when the call or the parse fails.
 */
package com.dorratro.gamebox.domain;

/**
 * VIP state of the user (GetDataImpl.getCheckIsVip).
 */
public class VIPResult {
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
        /**
         * Both fields stay as the server's text. Any date or flag reading of them is left to the
         * caller.
         */
        private String supermember;
        private String membership_expiry_time;

        public String getSupermember() {
            return supermember;
        }

        public void setSupermember(String supermember) {
            this.supermember = supermember;
        }

        /**
         * Callers read the expiry through this exact getter name, which differs in case from its
         * setter.
         */
        public String getmembership_expiry_time() {
            return membership_expiry_time;
        }

        public void setMembership_expiry_time(String membership_expiry_time) {
            this.membership_expiry_time = membership_expiry_time;
        }
    }
}
