/*
 * Game-side callback that receives every code and message passed to OneSDKAbstract.onCallBack.
 */
package com.baidu.mgame.onesdk.callbacks;

public interface OneSdkListener {
    void onCallBack(int code, String msg);
}
