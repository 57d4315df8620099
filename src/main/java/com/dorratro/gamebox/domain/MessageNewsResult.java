/*
 * Wraps one list of article rows, each with an id, a picture address, a title and keywords, all
 * Strings reached through getters and setters.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * Game news and guides (NetWork.getGameMessageUrl, getGameDetailsMessageUrl).
 */
public class MessageNewsResult {
    /**
     * The list is null until it is set, so an empty list and a missing one are distinct cases.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        private String pic1;
        private String post_title;
        /**
         * post_keywords is a single String, so any splitting into separate keywords has to happen
         * outside this class.
         */
        private String post_keywords;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_keywords() {
            return post_keywords;
        }

        public void setPost_keywords(String post_keywords) {
            this.post_keywords = post_keywords;
        }
    }
}
