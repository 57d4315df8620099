/*
 * Holds two int page counters and a list of ListsBean entries. Each entry keeps id, gamename,
 * name, content and pic as Strings. Setters store values as given and getters return them
 * unchanged.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of gifts (NetWork.requestHotGiftUrl, getNoviceUrl).
 */
public class NoviceResult {
    /**
     * Both page counters are primitive ints, so they read 0 until set. An object with now_page 0
     * and total_page 0 was never given page data.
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

    /**
     * Stores the list reference as passed rather than a copy, so later changes to that list show
     * through getLists. The list may also be null.
     */
    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        private String gamename;
        private String name;
        private String content;
        private String pic;

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
