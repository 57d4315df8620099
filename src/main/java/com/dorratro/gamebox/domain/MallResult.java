package com.dorratro.gamebox.domain;

/**
 * 商城首页 (NetWork.getMallUrl).
 * Its fields come with the screen that reads it.
 */
public class MallResult {
}
