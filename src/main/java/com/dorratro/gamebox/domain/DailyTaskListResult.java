/*
 * Holds the daily task list as a single list c of CBean entries, with no a field and no page
 * fields; the accessors store and return values without checks.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The daily tasks; finished is "1" done, "0" ready to claim, "-1" in progress.
 */
public class DailyTaskListResult {
    /**
     * c stays null when never set, so a caller should check it before iterating.
     */
    private List<CBean> c;

    public List<CBean> getC() {
        return c;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    public static class CBean {
        private String tid;
        private String title;
        private String excerpt;
        private String score;
        /**
         * finished is a String, so a check against "0" needs equals rather than ==, and a null
         * value matches none of "1", "0" or "-1".
         */
        private String finished;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }
    }
}
