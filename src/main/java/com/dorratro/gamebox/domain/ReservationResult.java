/*
 * Holds two int page counters and a list of ListsBean records. Each record has nine String fields
 * and a nested list of PhotoBean items, each carrying a single url. Setters store values as given
 * and getters return them unchanged, so nothing here checks or parses the data.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of games open for reservation (NetWork.requestMaxVipGameUrl); also the answer of
 * NetWork.addreservationGameUrl.
 */
public class ReservationResult {
    /**
     * These are primitive ints, so both read 0 until set; now_page 0 with total_page 0 means no
     * page data was assigned.
     */
    private int now_page;
    private int total_page;
    /**
     * The list is stored by reference and is null until setLists runs.
     */
    private List<ListsBean> lists;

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

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        private String gamename;
        private String pic1;
        private String excerpt;
        /**
         * box_discount is text, so any discount arithmetic needs a parse by the caller.
         */
        private String box_discount;
        /**
         * isyuyue, remind2, updatetimeyuye and totalyuyue are plain Strings, and none is turned
         * into a boolean, date or number here.
         */
        private String isyuyue;
        private String remind2;
        private String updatetimeyuye;
        private String totalyuyue;
        /**
         * photo is a nested list, so a reader walks getPhoto() and calls getUrl() on each item.
         * The list may be null even when the other fields are set.
         */
        private List<PhotoBean> photo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public String getBox_discount() {
            return box_discount;
        }

        public void setBox_discount(String box_discount) {
            this.box_discount = box_discount;
        }

        public String getIsyuyue() {
            return isyuyue;
        }

        public void setIsyuyue(String isyuyue) {
            this.isyuyue = isyuyue;
        }

        public String getRemind2() {
            return remind2;
        }

        public void setRemind2(String remind2) {
            this.remind2 = remind2;
        }

        public String getUpdatetimeyuye() {
            return updatetimeyuye;
        }

        public void setUpdatetimeyuye(String updatetimeyuye) {
            this.updatetimeyuye = updatetimeyuye;
        }

        public String getTotalyuyue() {
            return totalyuyue;
        }

        public void setTotalyuyue(String totalyuyue) {
            this.totalyuyue = totalyuyue;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public void setPhoto(List<PhotoBean> photo) {
            this.photo = photo;
        }

        /**
         * Wraps one url String and holds no other state.
         */
        public static class PhotoBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
