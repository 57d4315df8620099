/*
 * Declares four string getters for a game's id, image, name and welfare content.
 */
package com.dorratro.gamebox.myinterface;

public interface RecommendGameInterface {
    String getGameIdContent();

    String getImageUrlContent();

    String getGameNameContent();

    String getWelfareContent();
}
