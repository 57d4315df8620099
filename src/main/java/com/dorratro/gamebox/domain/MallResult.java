package com.dorratro.gamebox.domain;

/**
 * 商城首页 (NetWork.getMallUrl).
 */
public class MallResult {
}
