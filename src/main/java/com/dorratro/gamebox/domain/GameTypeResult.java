/*
 * Holds a status number, a message and a list of category entries, each entry an id and a name,
 * all as plain fields read and written through getters and setters with no checks.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * The game categories; a is 1 on success, b the server message.
 */
public class GameTypeResult {
    /**
     * Because a is an int, it reads 0 until it is set, while a missing message or list reads null.
     */
    private int a;
    private String b;
    private List<CBean> c;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public List<CBean> getC() {
        return c;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    public static class CBean {
        private String id;
        private String name;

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
    }
}
