package com.dorratro.gamebox.domain;

/**
 * 商城获取金币的任务 (NetWork.getMallMakeScoreUrl).
 */
public class MallTaskResult {
}
