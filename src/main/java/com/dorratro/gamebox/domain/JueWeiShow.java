package com.dorratro.gamebox.domain;

/**
 * One rank of the rank table: its level label, name and the amount that reaches it.
 */
public class JueWeiShow {
    private String level;
    private String name;
    private int money;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
