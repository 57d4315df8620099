/*
 * Holds a status a, a message b and a single item in c with its id, name, image, price, quantity
 * and content text.
 */
package com.dorratro.gamebox.domain;

/**
 * 商品详情 (NetWork.getMallDetailUrl).
 */
public class MallDetialResult {
    private String a;
    private String b;
    /**
     * c is null until it is set, so check it before reading any item field.
     */
    private CBean c;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public CBean getC() {
        return c;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    public static class CBean {
        private String gid;
        private String name;
        private String image;
        /**
         * price and quantity are Strings, so comparing the stock with an amount, or a price with
         * the user's points, needs both parsed first, and a blank value makes Integer.parseInt
         * throw.
         */
        private String price;
        private String quantity;
        /**
         * content is stored exactly as given, and this class does no trimming or escaping.
         */
        private String content;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
