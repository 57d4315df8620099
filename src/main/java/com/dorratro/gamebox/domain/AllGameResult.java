/*
 * Holds one page of a game list answer: the page numbers and that page's games. ListsBean carries
 * the fields GameAdapter binds: name, icon address, discount, style text and welfare labels.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of a game list (all, hot, new, rank, speed-up, transfer games).
 */
public class AllGameResult {
    /**
     * The page numbers are ints and default to 0 when never set. Every game field below is a
     * String or a list of Strings.
     */
    private int now_page;
    private int total_page;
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
        /**
         * GameAdapter passes this through Uri.parse into the row's SimpleDraweeView.
         */
        private String pic1;
        /**
         * GameAdapter shows typeword on rank rows (type 1) and cellAbstract on all other rows, so
         * each row uses only one of the two.
         */
        private String typeword;
        private String cellAbstract;
        /**
         * A null or empty discount hides the discount view in GameAdapter.
         */
        private String box_discount;
        /**
         * GameAdapter shows at most the first three entries. A null list, or one with fewer
         * entries, hides the remaining labels.
         */
        private List<String> fuli;
        private String lastid;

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

        public String getTypeword() {
            return typeword;
        }

        public void setTypeword(String typeword) {
            this.typeword = typeword;
        }

        public String getCellAbstract() {
            return cellAbstract;
        }

        public void setCellAbstract(String cellAbstract) {
            this.cellAbstract = cellAbstract;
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

        public String getLastid() {
            return lastid;
        }

        public void setLastid(String lastid) {
            this.lastid = lastid;
        }
    }
}
