package com.dorratro.gamebox.domain;

/**
 * A list of GM games.
 */
public class GmGameResult {
    public static class ListsBean {
    }
}
