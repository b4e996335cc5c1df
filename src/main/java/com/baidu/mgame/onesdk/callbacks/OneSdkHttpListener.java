/*
 * Result of OneSDKAbstract.post, delivered on the main thread: success or error.
 */
package com.baidu.mgame.onesdk.callbacks;

public interface OneSdkHttpListener {
    void onResponse(int code, String msg);

    void onError(int code, String msg);
}
