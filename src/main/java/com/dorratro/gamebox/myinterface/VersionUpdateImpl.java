/*
 * Declares one callback that receives the service's returned content as a single string.
 */
package com.dorratro.gamebox.myinterface;

/**
 * 在版本更新对服务返回数据的接口回调
 */

public interface VersionUpdateImpl {
    void bindService(String content);
}
