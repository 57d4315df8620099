/*
 * Nests the records one level deep: field c holds a CBean with two int page counters and a list of
 * ListsBean entries, each a gamename and a money String. A String field a sits beside c.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of the voucher stock record (NetWork.getStockRecordResult).
 */
public class StockRecordResult {
    private String a;
    /**
     * Readers must call getC() first, and it returns null until setC is called.
     */
    private CBean c;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public CBean getC() {
        return c;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    public static class CBean {
        /**
         * These are primitive ints, so they read 0 until set.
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
            private String gamename;
            /**
             * money is kept as text, so totals need a parse outside this class.
             */
            private String money;

            public String getGamename() {
                return gamename;
            }

            public void setGamename(String gamename) {
                this.gamename = gamename;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
