package com.dorratro.gamebox.domain;

/**
 * 商城获取金币的任务 (NetWork.getMallMakeScoreUrl).
 * Its fields come with the screen that reads it.
 */
public class MallTaskResult {
}
