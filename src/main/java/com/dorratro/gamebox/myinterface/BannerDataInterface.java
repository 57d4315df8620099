package com.dorratro.gamebox.myinterface;

/**
 * 二手平台中点击Banner需要返回的数据
 */

public interface BannerDataInterface {
    // 设置并返回gameId的相关内容
    String getGameIdContent();

    // 设置并返回URL请求的相关内容
    String getUrlContent();
}
