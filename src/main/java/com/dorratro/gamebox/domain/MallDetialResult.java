package com.dorratro.gamebox.domain;

/**
 * 商品详情 (NetWork.getMallDetailUrl).
 * Its fields come with the screen that reads it.
 */
public class MallDetialResult {
}
