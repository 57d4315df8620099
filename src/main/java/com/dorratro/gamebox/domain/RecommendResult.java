package com.dorratro.gamebox.domain;

/**
 * Element type of MainFragment.mRecommendDataNet.
 */
public class RecommendResult {
}
