package com.dorratro.gamebox.domain;

import java.util.List;

/**
 * One game of the "change a batch" list on the game detail page; the server answers a JSON
 * array of these.
 */
public class ChangeGameResult {
    private String id;
    private String gamename;
    private String pic1;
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

    public List<String> getFuli() {
        return fuli;
    }

    public void setFuli(List<String> fuli) {
        this.fuli = fuli;
    }
}
