/*
 * Holds a list of Bean game entries, each with five String fields. The plain getters and the
 * RecommendGameInterface methods return the same fields. Both classes implement Serializable so
 * the whole object can be written out.
 */
package com.dorratro.gamebox.domain;

import com.dorratro.gamebox.myinterface.RecommendGameInterface;
import java.io.Serializable;
import java.util.List;

/**
 * Recommended games. NetWork.requestRecommendUrl and requestH5RecommendUrl answer an array
 * of Bean; the splash screen hands the list on to MainActivity in data.
 */
public class RecommendedGameBean implements Serializable {
    /**
     * List does not extend Serializable, so this field serializes only if the List given to
     * setData is itself serializable, such as ArrayList.
     */
    private List<Bean> data;

    public List<Bean> getData() {
        return data;
    }

    public void setData(List<Bean> data) {
        this.data = data;
    }

    /**
     * Neither class declares a serialVersionUID, so the JVM computes one from each class's shape;
     * adding or removing a field changes it.
     */
    public static class Bean implements Serializable, RecommendGameInterface {
        private String imageUrl;
        private String gameName;
        private String welfare;
        private String gameId;
        private String fuli;

        /**
         * This is the only constructor, so every value must be passed when a Bean is created.
         */
        public Bean(String imageUrl, String gameName, String welfare, String gameId, String fuli) {
            this.imageUrl = imageUrl;
            this.gameName = gameName;
            this.welfare = welfare;
            this.gameId = gameId;
            this.fuli = fuli;
        }

        /**
         * The four interface methods expose imageUrl, gameName, welfare and gameId, while fuli can
         * be read only through getFuli.
         */
        @Override
        public String getGameIdContent() {
            return gameId;
        }

        @Override
        public String getImageUrlContent() {
            return imageUrl;
        }

        @Override
        public String getGameNameContent() {
            return gameName;
        }

        @Override
        public String getWelfareContent() {
            return welfare;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getWelfare() {
            return welfare;
        }

        public void setWelfare(String welfare) {
            this.welfare = welfare;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getFuli() {
            return fuli;
        }

        public void setFuli(String fuli) {
            this.fuli = fuli;
        }
    }
}
