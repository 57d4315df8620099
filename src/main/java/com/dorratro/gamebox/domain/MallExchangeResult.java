/*
 * Holds a status a, a message b and a page object c with the page number, the page count and the
 * item rows. Each row carries an id, name, image, price, quantity and lastid, all read and written
 * through accessors without checks.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of the mall's goods (NetWork.getMallListUrl).
 */
public class MallExchangeResult {
    private String a;
    private String b;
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
         * now_page and total_page are ints, so both read 0 when they are not set, and a page of 0
         * out of 0 looks the same as a missing paging block.
         */
        private int now_page;
        private int total_page;
        /**
         * The list is null until it is set, so an empty page and a missing list need separate
         * handling.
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
            private String gid;
            private String name;
            private String image;
            /**
             * price and quantity are text, so comparing them as strings gives the wrong order, for
             * example "100" sorting before "20".
             */
            private String price;
            private String quantity;
            /**
             * lastid is held for each row as plain text, and nothing in this class derives or
             * checks it.
             */
            private String lastid;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getLastid() {
                return lastid;
            }

            public void setLastid(String lastid) {
                this.lastid = lastid;
            }
        }
    }
}
