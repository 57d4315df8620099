// Stand-in for the QZone platform of cn.jiguang.share (the JShare share service
// cannot be had here): the name to pass to JShareInterface.share.
package cn.jiguang.share.qqmodel;

import cn.jiguang.share.android.api.Platform;

public class QZone extends Platform {
    public static final String Name = "QZone";
}
