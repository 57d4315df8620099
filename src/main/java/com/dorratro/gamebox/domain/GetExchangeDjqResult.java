/*
 * Wraps a single list of exchange rows, and each row keeps its time, game name and two amounts as
 * text behind getters and setters.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The voucher exchange records: one page of what was spent (consume) for which vouchers (money).
 */
public class GetExchangeDjqResult {
    /**
     * The list is null until setLists is called, so a reader checks for null as well as for an
     * empty list.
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
        /**
         * consume and money are Strings, so summing or comparing them needs a parse such as
         * Integer.parseInt, which throws NumberFormatException on non-numeric text.
         */
        private String consume;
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

        public String getConsume() {
            return consume;
        }

        public void setConsume(String consume) {
            this.consume = consume;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
