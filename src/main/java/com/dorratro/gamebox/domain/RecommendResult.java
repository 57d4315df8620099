package com.dorratro.gamebox.domain;

/**
 * Element type of MainFragment.mRecommendDataNet.
 * Its fields come with the screen that reads it.
 */
public class RecommendResult {
}
