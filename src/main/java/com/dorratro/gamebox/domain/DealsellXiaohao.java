/*
 * Holds the sub-accounts of one game as a single list of ListsBean rows, with no a, c or page
 * field; the accessors store and return values without checks.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The user's sub-accounts of one game; hint is the amount charged.
 */
public class DealsellXiaohao {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String xiaohao_id;
        private String nickname;
        /**
         * hint is a String, so totals or comparisons need parsing and a null check; xiaohao_id and
         * nickname are Strings as well.
         */
        private String hint;

        public String getXiaohao_id() {
            return xiaohao_id;
        }

        public void setXiaohao_id(String xiaohao_id) {
            this.xiaohao_id = xiaohao_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }
}
