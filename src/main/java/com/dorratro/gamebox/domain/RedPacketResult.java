/*
 * Wraps a MsgBean in field msg, which holds a String counter and two lists: today of TodayBean and
 * yugao of YugaoBean. Both entry types share seven String fields: date, start_time, end_time,
 * receive_number, quantity, receive_amount and total_amount. TodayBean adds id, djs and isEnd. All
 * values are stored by setters and returned unchanged, and nothing is parsed.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * Today's and upcoming red packets (NetWork.requestTodayRedPacketUrl).
 */
public class RedPacketResult {
    /**
     * msg is null until setMsg is called, so calling getMsg().getToday() on an unset object throws
     * NullPointerException.
     */
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        /**
         * user_residualtimes is kept as a String, so the reader must parse any count in it; no
         * range is checked here.
         */
        private String user_residualtimes;
        /**
         * today and yugao are independent lists stored by reference, and either may be null or
         * empty regardless of the other.
         */
        private List<TodayBean> today;
        private List<YugaoBean> yugao;

        public String getUser_residualtimes() {
            return user_residualtimes;
        }

        public void setUser_residualtimes(String user_residualtimes) {
            this.user_residualtimes = user_residualtimes;
        }

        public List<TodayBean> getToday() {
            return today;
        }

        public void setToday(List<TodayBean> today) {
            this.today = today;
        }

        public List<YugaoBean> getYugao() {
            return yugao;
        }

        public void setYugao(List<YugaoBean> yugao) {
            this.yugao = yugao;
        }

        /**
         * TodayBean and YugaoBean share no base class, so a field added to one must also be added
         * to the other separately if both need it.
         */
        public static class TodayBean {
            private String id;
            /**
             * djs is held as text with no parsing, and only TodayBean carries it.
             */
            private String djs;
            /**
             * isEnd is a String, not a boolean, so it carries whatever text was set and no
             * true/false conversion happens here.
             */
            private String isEnd;
            private String date;
            private String start_time;
            private String end_time;
            /**
             * receive_number and quantity are both Strings, and String order puts "10" before "3",
             * so parse them to numbers before comparing.
             */
            private String receive_number;
            private String quantity;
            /**
             * receive_amount and total_amount are amounts kept as text, and no decimal handling or
             * rounding is done in this class.
             */
            private String receive_amount;
            private String total_amount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDjs() {
                return djs;
            }

            public void setDjs(String djs) {
                this.djs = djs;
            }

            public String getIsEnd() {
                return isEnd;
            }

            public void setIsEnd(String isEnd) {
                this.isEnd = isEnd;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getReceive_number() {
                return receive_number;
            }

            public void setReceive_number(String receive_number) {
                this.receive_number = receive_number;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getReceive_amount() {
                return receive_amount;
            }

            public void setReceive_amount(String receive_amount) {
                this.receive_amount = receive_amount;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }
        }

        /**
         * Has the same seven fields as TodayBean, in the same order, without id, djs or isEnd.
         */
        public static class YugaoBean {
            private String date;
            private String start_time;
            private String end_time;
            private String receive_number;
            private String quantity;
            private String receive_amount;
            private String total_amount;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getReceive_number() {
                return receive_number;
            }

            public void setReceive_number(String receive_number) {
                this.receive_number = receive_number;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getReceive_amount() {
                return receive_amount;
            }

            public void setReceive_amount(String receive_amount) {
                this.receive_amount = receive_amount;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }
        }
    }
}
