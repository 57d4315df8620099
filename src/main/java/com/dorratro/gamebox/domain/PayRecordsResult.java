/*
 * Nests the charge records one level deep. The outer object holds a DataBean, which holds the page
 * counters and a list of ListsBean charges. Readers must call getData first, and it returns null
 * until setData is called.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of payment records (GetDataImpl.searchPtbOrder, getGamePayRecords).
 */
public class PayRecordsResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The int counters read 0 until set, so a DataBean with no page data reports now_page 0
         * and total_page 0.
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

        /**
         * One charge: the coin top-ups leave gamename empty.
         */
        public static class ListsBean {
            private String orderid;
            private String gamename;
            /**
             * money is a String, so amounts are kept as text and are not parsed or rounded here.
             */
            private String money;
            private String paytype;
            /**
             * time is kept as text with no date parsing, so its format is whatever was set.
             */
            private String time;

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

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

            public String getPaytype() {
                return paytype;
            }

            public void setPaytype(String paytype) {
                this.paytype = paytype;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
