/*
 * Holds two int page counters and a list of ListsBean records. Each record has nine String fields
 * and a list of Strings in fuli. Setters store values as given and getters return them unchanged,
 * so nothing is parsed or checked.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of home page games (NetWork.requestSyNewGameUrl, requestSyNewGameUrl1).
 */
public class SyGameResult {
    /**
     * Both counters are primitive ints and read 0 until set.
     */
    private int now_page;
    private int total_page;
    /**
     * The list is stored by reference, so changes to the list passed to setLists show through
     * getLists.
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
        /**
         * id and gid are two separate Strings, and setting one never changes the other.
         */
        private String id;
        private String gid;
        private String gamename;
        private String pic1;
        private String cellAbstract;
        /**
         * gamesize is text, so any size comparison or arithmetic needs a parse first.
         */
        private String gamesize;
        private String box_discount;
        /**
         * fuli is the only list field in an entry, and it may be null or empty regardless of the
         * other fields.
         */
        private List<String> fuli;
        /**
         * slide_pic and pic1 are two separate picture fields kept side by side with no link
         * between them.
         */
        private String slide_pic;
        private String excerpt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getCellAbstract() {
            return cellAbstract;
        }

        public void setCellAbstract(String cellAbstract) {
            this.cellAbstract = cellAbstract;
        }

        public String getGamesize() {
            return gamesize;
        }

        public void setGamesize(String gamesize) {
            this.gamesize = gamesize;
        }

        public String getBox_discount() {
            return box_discount;
        }

        public void setBox_discount(String box_discount) {
            this.box_discount = box_discount;
        }

        public List<String> getFuli() {
            return fuli;
        }

        public void setFuli(List<String> fuli) {
            this.fuli = fuli;
        }

        public String getSlide_pic() {
            return slide_pic;
        }

        public void setSlide_pic(String slide_pic) {
            this.slide_pic = slide_pic;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }
    }
}
