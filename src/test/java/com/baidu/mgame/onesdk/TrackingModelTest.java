/*
 * Checks that TrackingModel passes nothing to Tracking until initTracking gets a non-empty key and
 * a non-null channel, and that afterwards it forwards each event in call order.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.mgame.onesdk.model.TrackingModel;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A plain Application: nothing turned data collection on. */
@Config(application = Application.class)
public class TrackingModelTest extends SdkTestBase {

    @Test
    public void callsAreNoOpsUntilInitTracking() {
        TrackingModel model = TrackingModel.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        // All four of these calls come before a complete initTracking: a login first, then an
        // empty key, a null channel and an exit.
        model.setMonitorLogin("u0");
        model.initTracking(app, "", "xiaomi");
        model.initTracking(app, "key", null);
        model.setMonitorExitSdk();
        assertTrue(Tracking.calls.isEmpty());

        model.initTracking(app, "key", "xiaomi");
        model.setMonitorRegister("u1");
        model.setMonitorLogin("u1");
        model.setMonitorOrder("o1", 6f);
        // The two-argument form fills in normalPay and CNY, while the four-argument form passes
        // method and currency through; floats print as 6.0 and 1.5.
        model.setMonitorPaySuccess("o1", 6f);
        model.setMonitorPaySuccess("o2", "alipay", "USD", 1.5f);
        model.setMonitorExitSdk();
        assertEquals("[init key xiaomi, register u1, login u1, order o1 CNY 6.0, payment o1 normalPay CNY 6.0,"
                + " payment o2 alipay USD 1.5, exit]", Tracking.calls.toString());
    }
}
