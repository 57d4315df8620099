/*
 * Holds one page of comments as a String a plus a CBean with the page numbers and the list of
 * entries. Each ListsBean entry carries the author, the text, counts kept as Strings and a nested
 * DataflagBean of four int flags. Accessors only store and return, so null or missing parts pass
 * through unchanged and callers must guard them. The same shape serves both comments and replies,
 * so changing a field affects both lists.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of a game's comments, or of the replies to one comment.
 */
public class CommentsResult {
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
         * now_page and total_page are primitive ints, so either one reads 0 rather than null when
         * never set; a reply with now_page 1 and total_page 3 describes the first of three pages.
         */
        private int now_page;
        private int total_page;
        /**
         * lists stays null when never set, and an empty page can hold an empty list instead, so a
         * caller iterating it should handle both.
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

        /**
         * One comment or reply; its id, author name, avatar, text and time are Strings stored as
         * given, and the time is not parsed here.
         */
        public static class ListsBean {
            private String id;
            private String full_name;
            private String avatar;
            private String content;
            private String createtime;
            /**
             * good, number_reply and coin are Strings rather than numbers, so showing them needs
             * no conversion, but arithmetic needs parsing, which throws NumberFormatException on a
             * null or non-numeric value.
             */
            private String good;
            private String number_reply;
            private String coin;
            /**
             * superX is the only int among the entry's plain fields, so it reads 0 when unset
             * instead of null.
             */
            private int superX;
            /**
             * is_kefu, hao, ping, qian, zhu and juewei are Strings kept as given; a missing one is
             * null, so put the constant on the left of equals to avoid a NullPointerException.
             */
            private String is_kefu;
            private String hao;
            private String ping;
            private String qian;
            private String zhu;
            private String juewei;
            /**
             * dataflag stays null when never set, so read its flags only after a null check.
             */
            private DataflagBean dataflag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            public String getNumber_reply() {
                return number_reply;
            }

            public void setNumber_reply(String number_reply) {
                this.number_reply = number_reply;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public int getSuperX() {
                return superX;
            }

            public void setSuperX(int superX) {
                this.superX = superX;
            }

            public String getIs_kefu() {
                return is_kefu;
            }

            public void setIs_kefu(String is_kefu) {
                this.is_kefu = is_kefu;
            }

            public String getHao() {
                return hao;
            }

            public void setHao(String hao) {
                this.hao = hao;
            }

            public String getPing() {
                return ping;
            }

            public void setPing(String ping) {
                this.ping = ping;
            }

            public String getQian() {
                return qian;
            }

            public void setQian(String qian) {
                this.qian = qian;
            }

            public String getZhu() {
                return zhu;
            }

            public void setZhu(String zhu) {
                this.zhu = zhu;
            }

            public String getJuewei() {
                return juewei;
            }

            public void setJuewei(String juewei) {
                this.juewei = juewei;
            }

            public DataflagBean getDataflag() {
                return dataflag;
            }

            public void setDataflag(DataflagBean dataflag) {
                this.dataflag = dataflag;
            }

            /**
             * Four int flags grouped for each entry; each defaults to 0 when unset, so a 0 cannot
             * be told apart from an absent value.
             */
            public static class DataflagBean {
                private int th;
                private int pl;
                private int qd;
                private int fz;

                public int getTh() {
                    return th;
                }

                public void setTh(int th) {
                    this.th = th;
                }

                public int getPl() {
                    return pl;
                }

                public void setPl(int pl) {
                    this.pl = pl;
                }

                public int getQd() {
                    return qd;
                }

                public void setQd(int qd) {
                    this.qd = qd;
                }

                public int getFz() {
                    return fz;
                }

                public void setFz(int fz) {
                    this.fz = fz;
                }
            }
        }
    }
}
