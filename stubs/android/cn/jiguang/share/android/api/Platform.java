// Stand-in for the Platform of cn.jiguang.share (the JShare social share service cannot be had
// here): a share target (Wechat, WechatMoments, QQ, QZone), handed back to the PlatActionListener.
package cn.jiguang.share.android.api;

public abstract class Platform {
}
