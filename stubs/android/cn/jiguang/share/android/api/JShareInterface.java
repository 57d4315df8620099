// Stand-in for the JShareInterface of cn.jiguang.share (the JShare social share service cannot be
// had here): no target app (WeChat, QQ) is available on this host, so every share ends in the
// listener's onError, on the main thread, with an exception saying so.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

public class JShareInterface {

    /** The stand-in's own codes: the action tried (share) and why it failed (no target app). */
    private static final int ACTION_SHARE = 1;
    private static final int ERROR_APP_NOT_AVAILABLE = 1;

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        final Platform platform = Wechat.Name.equals(platformName) ? new Wechat()
                : WechatMoments.Name.equals(platformName) ? new WechatMoments()
                : QQ.Name.equals(platformName) ? new QQ()
                : QZone.Name.equals(platformName) ? new QZone() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ACTION_SHARE, ERROR_APP_NOT_AVAILABLE,
                        new IllegalStateException(platformName + " is not available here"));
            }
        });
    }
}
