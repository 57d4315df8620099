// Stand-in for the Wechat platform of cn.jiguang.share (the JShare share service
// cannot be had here): the name to pass to JShareInterface.share.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class Wechat extends Platform {
    public static final String Name = "Wechat";
}
