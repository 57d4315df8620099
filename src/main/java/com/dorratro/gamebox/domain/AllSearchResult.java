/*
 * Holds one game of a search answer. It has the id, name, icon, discount and welfare fields of a
 * game list entry, without the style texts or lastid.
 */
package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One game of a search answer; the server answers a JSON array of these.
 */
public class AllSearchResult {
    private String id;
    private String gamename;
    private String pic1;
    private String box_discount;
    /**
     * Has the same shape as fuli in AllGameResult.ListsBean: a list of label strings.
     */
    private List<String> fuli;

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
}
