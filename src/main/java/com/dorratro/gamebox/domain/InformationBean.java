/*
 * Wraps one list of entries, each holding a title, a date and an address to open, as plain String
 * fields behind getters and setters.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The events and news of a game.
 */
public class InformationBean {
    /**
     * The list is null until setLists runs, so iterate over it only after a null check.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String openurl;
        private String post_title;
        /**
         * post_date is plain text, so sorting rows by it compares characters rather than dates
         * unless it is parsed first.
         */
        private String post_date;

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_date() {
            return post_date;
        }

        public void setPost_date(String post_date) {
            this.post_date = post_date;
        }

        public String getOpenurl() {
            return openurl;
        }

        public void setOpenurl(String openurl) {
            this.openurl = openurl;
        }
    }
}
