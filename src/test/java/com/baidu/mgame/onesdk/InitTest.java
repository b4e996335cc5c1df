/*
 * Drives OneSDK.init end to end. With permissions granted, it waits for the privacy-popup step;
 * with permissions missing, it walks through the request, the settings page and the return. It
 * also checks that the server's log switch reaches LogUtils. The first two flows end in "1
 * SUCCESS".
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.baidu.mgame.onesdk.utils.LogUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class InitTest extends SdkTestBase {

    @Test
    public void grantedInitCallsBackAfterThePrivacyPopup() throws Exception {
        // An empty privacy text means no dialog, so init reports success without any user action.
        startServer("");
        Activity activity = activity(true);
        OneSDK.getInstance().init(activity, listener);
        awaitCallbacks(1);
        assertEquals("[1 SUCCESS]", callbacks.toString());
        assertSame(activity, MiCommplatform.getInstance().getMainActivity());

        callbacks.clear();
        startServer("privacy text");
        OneSDK.getInstance().init(activity, listener);
        AlertDialog dialog = awaitDialog();
        assertEquals("privacy text", shadowOf(dialog).getMessage().toString());
        // With text present, success waits until the agree button is tapped.
        assertTrue(callbacks.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCallbacks(1);
        assertEquals("[1 SUCCESS]", callbacks.toString());
    }

    @Test
    public void missingPermissionsAreRequestedThenInitFinishes() throws Exception {
        startServer("");
        Activity activity = activity(false);
        OneSDK.getInstance().init(activity, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only missing permissions are asked for, must list first, then normal.
        assertEquals(Arrays.asList(PermissionNameList.getMustList()[0], PermissionNameList.getNormalList()[0]),
                Arrays.asList(request.requestedPermissions));
        assertTrue(callbacks.isEmpty());

        OneSDK.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Both are denied, so the must permission is missing, the settings page opens and init
        // stays unfinished.
        assertTrue(callbacks.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNameList.getMustList());
        // RESULT_CANCELED does not matter; the must permission is granted now, so success follows.
        OneSDK.getInstance().onActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null);
        awaitCallbacks(1);
        assertEquals("[1 SUCCESS]", callbacks.toString());

        callbacks.clear();
        // Granting must and denying normal still succeeds, since only the must list is re-checked.
        OneSDK.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        awaitCallbacks(1);
        assertEquals("[1 SUCCESS]", callbacks.toString());
    }

    @Test
    public void theServerSwitchesDebugLogs() throws Exception {
        // A server set up for Config.appId turns server logging on, so the d call below is
        // printed.
        startServer("", Config.appId);
        OneSDK.getInstance().init(activity(true), listener);
        awaitCallbacks(1);
        LogUtils.d("switch", "on");

        startServer("", "another-app");
        OneSDK.getInstance().init(activity(true), listener);
        // Callbacks accumulate across both inits, hence a count of 2.
        awaitCallbacks(2);
        // Exactly one switch log shows that the second init turned logging off; this also needs
        // Config.debugMode to be false.
        LogUtils.d("switch", "off");
        assertEquals(1, ShadowLog.getLogsForTag("switch").size());
        assertEquals("on", ShadowLog.getLogsForTag("switch").get(0).msg);
    }
}
