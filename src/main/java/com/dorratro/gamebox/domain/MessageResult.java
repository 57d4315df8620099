/*
 * Holds one list of message rows; each row has an id, status, title, creation time, url and an
 * optional nested comment object. That comment carries its author, text, counters, several flag
 * strings and a dataflag object of four ints. Data moves only through getters and setters, with no
 * checks or derived values.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One page of the user's messages (NetWork.getNotic); a reply message carries the comment
 * it answers in becommentsinfo. Also the answer of NetWork.isRead.
 */
public class MessageResult {
    /**
     * The list is null until setLists is called, so code that reads it checks for null before
     * iterating.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        /**
         * status is a String, so any test of read or unread state is a string comparison, and an
         * unset status is null.
         */
        private String status;
        private String title;
        private String createtime;
        private String url;
        /**
         * becommentsinfo is null for rows where it is not set, so read its fields only after a
         * null check.
         */
        private BecommentsinfoBean becommentsinfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public BecommentsinfoBean getBecommentsinfo() {
            return becommentsinfo;
        }

        public void setBecommentsinfo(BecommentsinfoBean becommentsinfo) {
            this.becommentsinfo = becommentsinfo;
        }

        /**
         * Describes the comment that a row points to: its post and comment ids, the author's
         * avatar and full name, the text, the time, counters and flag fields.
         */
        public static class BecommentsinfoBean {
            private String post_id;
            private String id;
            private String avatar;
            private String full_name;
            private String content;
            /**
             * createtime is plain text, like the row's own time, so compare times only after
             * parsing them.
             */
            private String createtime;
            /**
             * good, number_reply and coin are counters held as text, so raising one means parsing,
             * adding and writing the String back: "4" parses to 4, plus 1 gives 5, stored as "5".
             */
            private String good;
            private String number_reply;
            private String coin;
            /**
             * superX is the only int among the comment's own fields, so it reads 0 when it is not
             * set, while the String fields read null.
             */
            private int superX;
            /**
             * is_kefu, hao, ping, qian, zhu and juewei are kept as raw Strings, and this class
             * gives them no meaning and no default.
             */
            private String is_kefu;
            private String hao;
            private String ping;
            private String qian;
            private String zhu;
            private String juewei;
            /**
             * dataflag is null when the comment carries none, so check it before reading its ints.
             */
            private DataflagBean dataflag;

            public String getPost_id() {
                return post_id;
            }

            public void setPost_id(String post_id) {
                this.post_id = post_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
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
             * Four int values that each read 0 when they are not set, so an absent flag and an
             * explicit 0 look the same.
             */
            public static class DataflagBean {
                private int fz;
                private int pl;
                private int qd;
                private int th;

                public int getFz() {
                    return fz;
                }

                public void setFz(int fz) {
                    this.fz = fz;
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

                public int getTh() {
                    return th;
                }

                public void setTh(int th) {
                    this.th = th;
                }
            }
        }
    }
}
