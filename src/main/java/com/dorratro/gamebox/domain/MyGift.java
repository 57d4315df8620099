/*
 * Holds a status a, a message b and a page object c with the page number, the page count and a
 * list of gift rows. Each row holds the game name, gift name, code and picture address, all as
 * plain fields behind accessors.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of the user's gift codes (NetWork.getMygiftUrl).
 */
public class MyGift {
    private String a;
    private String b;
    /**
     * c is null until it is set, so read the page only after checking it.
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
        /**
         * Both page values are ints and read 0 when they are not set, so a page of 0 out of 0 may
         * mean either no data or no paging block.
         */
        private int now_page;
        private int total_page;
        /**
         * The list is null until it is set, which is a separate case from an empty page.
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

        /**
         * One gift code the user got: the game, the gift and its code.
         */
        public static class ListsBean {
            private String gamename;
            private String name;
            /**
             * The code is stored exactly as given, and this class adds no trimming or formatting.
             */
            private String code;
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

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
