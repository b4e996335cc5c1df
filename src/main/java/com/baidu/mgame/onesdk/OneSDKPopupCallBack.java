/*
 * Told when the privacy-popup step ends, whether a dialog was shown or not.
 */
package com.baidu.mgame.onesdk;

public interface OneSDKPopupCallBack {
    void initPopupCallBack();
}
