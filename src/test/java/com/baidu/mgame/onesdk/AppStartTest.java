/*
 * Checks app start-up: the manifest's application is OneApplication, MiCommplatform is configured
 * from Config with horizontal orientation and online type, the request host is set, and a tracking
 * login is recorded.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mgame.onesdk.application.OneApplication;
import com.baidu.mgame.onesdk.model.TrackingModel;
import com.baidu.mgame.onesdk.net.NConstants;
import com.reyun.tracking.sdk.Tracking;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends SdkTestBase {

    @Test
    public void hostStartsOneApplicationFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneApplication);
        MiAppInfo info = MiCommplatform.getAppInfo();
        assertEquals(Config.appId, info.getAppId());
        assertEquals(Config.appKey, info.getAppKey());
        assertEquals(ScreenOrientation.horizontal, info.getOrientation());
        assertEquals(MiAppType.online, info.getAppType());
        // Holds only if Config.hostUrl ends with "/"; otherwise refreshHost adds the slash and
        // urlOf no longer equals hostUrl plus the path.
        assertEquals(Config.hostUrl + "onesdk/1003", NConstants.urlOf(1003));

        TrackingModel.getInstance().setMonitorLogin("u1");
        assertEquals("[login u1]", Tracking.calls.toString());
    }
}
