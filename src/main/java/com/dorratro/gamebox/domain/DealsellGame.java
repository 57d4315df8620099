/*
 * Holds the sellable games as a single list of ListsBean rows, each with an id, a picture and a
 * game name kept as Strings; there is no a, c or page field.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The games the user can sell an account of.
 */
public class DealsellGame {
    /**
     * lists stays null when never set, so check it before iterating.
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
        private String pic;
        private String gamename;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }
    }
}
