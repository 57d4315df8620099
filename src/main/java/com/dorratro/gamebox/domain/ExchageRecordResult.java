/*
 * Holds one page of exchange records as a String a plus a CBean with int page numbers and a list
 * of ListsBean rows, each with a name, score and create_time kept as Strings. The accessors store
 * and return values without checks, so null parts pass through.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The mall exchange records: the points each exchange took.
 */
public class ExchageRecordResult {
    private String a;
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
         * now_page and total_page read 0 when unset; for example, now_page 1 with total_page 4
         * marks the first of four pages.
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
            private String name;
            /**
             * score is a String, so adding up the points of all rows means parsing each value and
             * skipping or rejecting null ones.
             */
            private String score;
            private String create_time;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
