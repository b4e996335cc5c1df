/*
 * Collects tracking settings through setters and starts TrackingModel tracking in onCreate. The
 * setters must run before onCreate; otherwise the key and channel reach initTracking as null.
 */
package com.baidu.mgame.onesdk.application;

import android.app.Application;

import com.baidu.mgame.onesdk.model.TrackingModel;

/**
 * 保存数据采集的appkey、版本号和渠道，onCreate时开启数据采集
 */
public class BaseApplication extends Application {

    private String mtaKey;
    private String customVersion;
    private String installChannel;

    public void setMTAKey(String mtaKey) {
        this.mtaKey = mtaKey;
    }

    public void setCustomVersion(String customVersion) {
        this.customVersion = customVersion;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, when the application is created.
        TrackingModel.getInstance().initTracking(this, mtaKey, installChannel);
    }
}
