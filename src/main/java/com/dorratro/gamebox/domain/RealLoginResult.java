/*
 * Holds two String fields, a and b, and a nested CBean carrying id, username and nicename. Plain
 * accessors store and return all of them unchanged.
 */
package com.dorratro.gamebox.domain;

/**
 * Login answer (GetDataImpl.requestLoginUrl); c is the logged-in user.
 */
public class RealLoginResult {
    private String a;
    private String b;
    /**
     * c is null until setC is called, so calling getC().getId() on an unset object throws
     * NullPointerException.
     */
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
        private String id;
        private String username;
        private String nicename;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNicename() {
            return nicename;
        }

        public void setNicename(String nicename) {
            this.nicename = nicename;
        }
    }
}
