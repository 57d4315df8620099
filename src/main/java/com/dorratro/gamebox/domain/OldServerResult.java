/*
 * Holds two int page counters and a list of ServerBean records, each with eight String fields.
 * Nothing is computed or checked. Setters store values as given and getters return them unchanged.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of game servers (NetWork.requestServerUrl, requestOpenService).
 */
public class OldServerResult {
    /**
     * now_page and total_page are primitive ints, so both read 0 until their setters are called.
     */
    private int now_page;
    private int total_page;
    /**
     * The server list is stored by reference and is null until setServer is called. For a reader,
     * an empty list and a null list are different states.
     */
    private List<ServerBean> server;

    public int getNow_page() {
        return now_page;
    }

    public void setNow_page(int now_page) {
        this.now_page = now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<ServerBean> getServer() {
        return server;
    }

    public void setServer(List<ServerBean> server) {
        this.server = server;
    }

    public static class ServerBean {
        private String gid;
        private String gamename;
        private String servername;
        private String sid;
        private String pic;
        /**
         * start_time and start_time_r are two separate Strings with no link between them, so
         * setting one never updates the other.
         */
        private String start_time;
        private String start_time_r;
        /**
         * tag is free text, and no set of allowed values is enforced here.
         */
        private String tag;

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

        public String getServername() {
            return servername;
        }

        public void setServername(String servername) {
            this.servername = servername;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStart_time_r() {
            return start_time_r;
        }

        public void setStart_time_r(String start_time_r) {
            this.start_time_r = start_time_r;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
