/*
 * Holds a sign-in record as a String a and a CBean with five DayBean slots, two int counters and a
 * String jifen. Each day is its own field rather than an element of a list, so code walking the
 * days reads _$0 to _$4 one by one, and a sixth day would need a new field and accessor pair. The
 * accessors store and return values with no checks.
 */
package com.dorratro.gamebox.domain;

/**
 * The sign-in record: _$0 is today, _$1 to _$4 the days before; falg is 1 when signed.
 */
public class DaliyRecordResult {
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
         * Any of _$0 to _$4 stays null when unset, so read a day's time or falg only after a null
         * check.
         */
        private DayBean _$0;
        private DayBean _$1;
        private DayBean _$2;
        private DayBean _$3;
        private DayBean _$4;
        /**
         * qian_max and qian_num are primitive ints and read 0 when unset, while jifen is kept as a
         * String.
         */
        private int qian_max;
        private int qian_num;
        private String jifen;

        public DayBean get_$0() {
            return _$0;
        }

        public void set_$0(DayBean _$0) {
            this._$0 = _$0;
        }

        public DayBean get_$1() {
            return _$1;
        }

        public void set_$1(DayBean _$1) {
            this._$1 = _$1;
        }

        public DayBean get_$2() {
            return _$2;
        }

        public void set_$2(DayBean _$2) {
            this._$2 = _$2;
        }

        public DayBean get_$3() {
            return _$3;
        }

        public void set_$3(DayBean _$3) {
            this._$3 = _$3;
        }

        public DayBean get_$4() {
            return _$4;
        }

        public void set_$4(DayBean _$4) {
            this._$4 = _$4;
        }

        public int getQian_max() {
            return qian_max;
        }

        public void setQian_max(int qian_max) {
            this.qian_max = qian_max;
        }

        public int getQian_num() {
            return qian_num;
        }

        public void setQian_num(int qian_num) {
            this.qian_num = qian_num;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public static class DayBean {
            private String time;
            /**
             * falg is a primitive int, so an unset day reads 0 and counts as not signed, because
             * only 1 marks a signed day.
             */
            private int falg;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getFalg() {
                return falg;
            }

            public void setFalg(int falg) {
                this.falg = falg;
            }
        }
    }
}
