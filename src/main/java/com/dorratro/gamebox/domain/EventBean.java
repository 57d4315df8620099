/*
 * Holds the events list as a String a and a list c of CBean events whose title, picture, address
 * and date are all Strings; the accessors store and return values without checks.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The events list (NetWork.requestEventInfo): a is "1" on success, c the events.
 */
public class EventBean {
    private String a;
    /**
     * c stays null when never set, so check both a and c before iterating.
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

    /** One event: its title, picture, page address and date. */
    public static class CBean {
        private String title;
        private String pic;
        private String url;
        /**
         * date is kept as a String with no parsing, so any ordering by date must parse it first.
         */
        private String date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
