/*
 * Shared Robolectric setup for the SDK tests. startServer launches a new SdkServer on a free port
 * and points NConstants at it. activity builds a resumed Activity with the SDK's permissions
 * granted, and initSdk chains these with OneSDK.init. The listener appends each callback to
 * callbacks, and awaitCallbacks or awaitDialog pump the main looper every 10 ms until enough has
 * arrived, failing after 10 seconds.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.baidu.mgame.onesdk.callbacks.OneSdkListener;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.server.SdkServer;
import com.reyun.tracking.sdk.Tracking;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in, a game activity and the game's callbacks as "code msg". */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected SdkServer server;
    /**
     * Accumulates over the whole test; awaitCallbacks compares against its total size, so callers
     * either clear it or pass cumulative counts.
     */
    protected final List<String> callbacks = new ArrayList<String>();
    protected final OneSdkListener listener = new OneSdkListener() {
        @Override
        public void onCallBack(int code, String msg) {
            callbacks.add(code + " " + msg);
        }
    };

    @Before
    public void clearTracking() {
        Tracking.calls.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Pairs up arguments: map("a", "1") gives {a=1}; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    public static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected void startServer(String privacyText, String... logAppIds) throws Exception {
        // The old server is stopped first, and the new one gets another port, so the host must be
        // refreshed on every start.
        stopServer();
        server = new SdkServer(privacyText, logAppIds);
        NConstants.refreshHost(server.url());
    }

    protected Activity activity(boolean granted) {
        if (granted) {
            Application app = RuntimeEnvironment.getApplication();
            // Granted before the activity is built; with granted false, none of these permissions
            // is held.
            shadowOf(app).grantPermissions(PermissionNameList.getMustList());
            shadowOf(app).grantPermissions(PermissionNameList.getNormalList());
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void awaitCallbacks(int n) throws InterruptedException {
        // The 10-second deadline is fixed once per call, and the loop ends as soon as the list
        // holds n or more entries.
        for (long end = System.currentTimeMillis() + 10000; callbacks.size() < n; ) {
            idleOnce(end, "expected " + n + " callbacks, got " + callbacks);
        }
    }

    protected AlertDialog awaitDialog() throws InterruptedException {
        // A dialog shown earlier in the same test also satisfies this.
        for (long end = System.currentTimeMillis() + 10000; ShadowAlertDialog.getLatestAlertDialog() == null; ) {
            idleOnce(end, "no dialog, callbacks " + callbacks);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void idleOnce(long end, String failure) throws InterruptedException {
        if (System.currentTimeMillis() > end) {
            fail(failure);
        }
        // Runs the tasks queued on the main looper; the sleep gives other threads time to queue
        // more before the next round.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    protected Activity initSdk() throws Exception {
        startServer("");
        Activity activity = activity(true);
        OneSDK.getInstance().init(activity, listener);
        // Init sends one callback; clearing it lets each test count its own callbacks from zero.
        awaitCallbacks(1);
        callbacks.clear();
        return activity;
    }
}
