/*
 * Wraps a single list of usage rows, and each row gives the time, game name, product name and
 * amount as text through getters and setters.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of the voucher usage records.
 */
public class GetUseDjqResult {
    /**
     * The list is null until it is set, so an absent list and an empty page are different states
     * here.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String create_time;
        private String gamename;
        private String productname;
        /**
         * money is text, so it has to be parsed before it is totalled or compared; as strings,
         * "10" sorts before "9".
         */
        private String money;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
