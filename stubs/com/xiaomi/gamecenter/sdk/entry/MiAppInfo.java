/* Stand-in for the channel SDK's app info (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId, appKey;
    private ScreenOrientation orientation;
    private MiAppType appType;

    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setOrientation(ScreenOrientation orientation) { this.orientation = orientation; }
    public void setAppType(MiAppType appType) { this.appType = appType; }

    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }
    public ScreenOrientation getOrientation() { return orientation; }
    public MiAppType getAppType() { return appType; }
}
