/*
 * Carries one server entry as five String fields. Each setter stores its value and each getter
 * returns it unchanged, with no parsing or checks.
 */
package com.dorratro.gamebox.domain;

/**
 * One server of a game; NetWork.requestGameDetailServerUrl answers an array of them.
 */
public class NewServerResult {
    private String gamename;
    /**
     * start_time is kept as text, so any date handling is left to whoever reads this object.
     */
    private String start_time;
    private String sid;
    private String pic;
    /**
     * servestop is held as a String rather than a boolean, so no true/false check is applied here.
     */
    private String servestop;

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getServestop() {
        return servestop;
    }

    public void setServestop(String servestop) {
        this.servestop = servestop;
    }
}
