// Stand-in for the WechatMoments platform of cn.jiguang.share (the JShare share service
// cannot be had here): the name to pass to JShareInterface.share.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class WechatMoments extends Platform {
    public static final String Name = "WechatMoments";
}
