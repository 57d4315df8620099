/*
 * Holds one game's details as an int a and a CBean with the game's text, links, numbers and three
 * nested lists. Here a is an int, so it is compared with -1 numerically rather than with equals.
 * The CBean mixes Strings for score, size and discount with ints for is_bt, transactionsnum and
 * commentsnum. Its nested lists hold photo addresses, server names with start times, and gift
 * rows. The accessors store and return values without checks, so null lists and fields pass
 * through.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * A game's details; a is -1 when the game is not found.
 */
public class GameDetail {
    /**
     * a is a primitive int, so an object that is never filled reads 0 rather than -1 and is not
     * marked as not found.
     */
    private int a;
    /**
     * c is null until it is set, so read it only after the check on a.
     */
    private CBean c;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public CBean getC() {
        return c;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    public static class CBean {
        private String id;
        private String gamename;
        private String pic1;
        private String apkname;
        private String content;
        private String box_content;
        private String fanli;
        private String vippiv;
        /**
         * score, gamesize and box_discount are Strings, so showing them needs no conversion, while
         * any arithmetic needs parsing and a null check.
         */
        private String score;
        private String cellAbstract;
        private String gamesize;
        private String box_discount;
        /**
         * fuli is a list of Strings that stays null when never set, so check it before joining or
         * showing its items.
         */
        private List<String> fuli;
        /**
         * is_bt is a primitive int and reads 0 when unset; transactionsnum and commentsnum below
         * behave the same way.
         */
        private int is_bt;
        /**
         * android_url, weburl and openurl are three separate String addresses, stored as given
         * with no validation.
         */
        private String android_url;
        private String weburl;
        private String openurl;
        /**
         * transactionsnum and commentsnum are ints, so a count of 0 cannot be told apart from a
         * missing value; a game with 12 comments holds 12 here.
         */
        private int transactionsnum;
        private int commentsnum;
        /**
         * photo, kf and gift each stay null when never set and can be empty, so check each one
         * before iterating or indexing.
         */
        private List<PhotoBean> photo;
        private List<KfBean> kf;
        private List<GiftBean> gift;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getApkname() {
            return apkname;
        }

        public void setApkname(String apkname) {
            this.apkname = apkname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBox_content() {
            return box_content;
        }

        public void setBox_content(String box_content) {
            this.box_content = box_content;
        }

        public String getFanli() {
            return fanli;
        }

        public void setFanli(String fanli) {
            this.fanli = fanli;
        }

        public String getVippiv() {
            return vippiv;
        }

        public void setVippiv(String vippiv) {
            this.vippiv = vippiv;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCellAbstract() {
            return cellAbstract;
        }

        public void setCellAbstract(String cellAbstract) {
            this.cellAbstract = cellAbstract;
        }

        public String getGamesize() {
            return gamesize;
        }

        public void setGamesize(String gamesize) {
            this.gamesize = gamesize;
        }

        public String getBox_discount() {
            return box_discount;
        }

        public void setBox_discount(String box_discount) {
            this.box_discount = box_discount;
        }

        public List<String> getFuli() {
            return fuli;
        }

        public void setFuli(List<String> fuli) {
            this.fuli = fuli;
        }

        public int getIs_bt() {
            return is_bt;
        }

        public void setIs_bt(int is_bt) {
            this.is_bt = is_bt;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public void setAndroid_url(String android_url) {
            this.android_url = android_url;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        public String getOpenurl() {
            return openurl;
        }

        public void setOpenurl(String openurl) {
            this.openurl = openurl;
        }

        public int getTransactionsnum() {
            return transactionsnum;
        }

        public void setTransactionsnum(int transactionsnum) {
            this.transactionsnum = transactionsnum;
        }

        public int getCommentsnum() {
            return commentsnum;
        }

        public void setCommentsnum(int commentsnum) {
            this.commentsnum = commentsnum;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public void setPhoto(List<PhotoBean> photo) {
            this.photo = photo;
        }

        public List<KfBean> getKf() {
            return kf;
        }

        public void setKf(List<KfBean> kf) {
            this.kf = kf;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public void setGift(List<GiftBean> gift) {
            this.gift = gift;
        }

        /**
         * Wraps one photo address String in its own object, so an element is read as
         * photo.get(i).getUrl().
         */
        public static class PhotoBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Pairs a servername with a start_time, both Strings, and start_time is not parsed into a
         * date.
         */
        public static class KfBean {
            private String servername;
            private String start_time;

            public String getServername() {
                return servername;
            }

            public void setServername(String servername) {
                this.servername = servername;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
        }

        /**
         * One gift row; remain is a String, so any numeric use of it needs parsing and a null
         * check.
         */
        public static class GiftBean {
            private String id;
            private String name;
            private String content;
            private String remain;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getRemain() {
                return remain;
            }

            public void setRemain(String remain) {
                this.remain = remain;
            }
        }
    }
}
