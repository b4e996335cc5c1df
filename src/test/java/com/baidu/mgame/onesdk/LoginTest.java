/*
 * Drives OneSDK.openLogin against MiCommplatform login answers and a server that can restrict
 * uids. An accepted login reaches the game callback, the login history, the H5 dialog, tracking
 * and crash reports. Cancels and failures map to codes 13 and 12, and restrictions show dialogs.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.reyun.tracking.sdk.Tracking;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends SdkTestBase {

    private Activity activity;

    @Before
    public void init() throws Exception {
        activity = initSdk();
    }

    @Test
    public void acceptedLoginReachesTheGameHistoryH5AndTracking() throws Exception {
        MiCommplatform.getInstance().setLoginAnswer(0, 42);
        OneSDK.getInstance().openLogin();
        awaitCallbacks(1);
        // Code 11 carries JSON with the uid from the login answer and a token.
        assertTrue(callbacks.get(0), callbacks.get(0).startsWith("11 {\"uid\":\"42\",\"token\":"));
        String history = activity.getSharedPreferences("onesdk_history", Context.MODE_PRIVATE)
                .getString("history", "");
        // A login record has no order number or money, so both print as null.
        assertTrue(history, history.startsWith("login|null|null|42|"));
        Dialog h5 = ShadowDialog.getLatestDialog();
        // The dialog content holds the H5 layout, whose second child is the WebView after the
        // close button.
        ViewGroup layout = (ViewGroup) ((ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "onesdk/h5?appId=" + Config.appId + "&uid=42",
                shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
        assertEquals("[login 42]", Tracking.calls.toString());

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new RuntimeException("boom"));
        // The crash handler logs the uid of the login above, so the login recorded it for crash
        // reports.
        assertTrue(ShadowLog.getLogsForTag("crash").get(0).msg.startsWith("userId=42 appKey=" + Config.appKey));
    }

    @Test
    public void miLoginAnswers() {
        MiCommplatform.getInstance().setLoginAnswer(-12, 0);
        OneSDK.getInstance().openLogin();
        MiCommplatform.getInstance().setLoginAnswer(-102, 0);
        OneSDK.getInstance().openLogin();
        MiCommplatform.getInstance().setLoginAnswer(-18006, 0);
        OneSDK.getInstance().openLogin();
        // -12 gives cancel code 13, -102 gives failure code 12 with the raw code in the text, and
        // -18006 calls back nothing.
        assertEquals("[13 login cancel, 12 -102&FAIL]", callbacks.toString());
    }

    @Test
    public void serverRefusals() throws Exception {
        String texts = "{\"titleText\":\"登录受限\",\"buttonText\":\"知道了\",\"dialogText\":\"暂停登录\"}";
        server.restrict("7", texts);
        server.restrict("8", "blocked");
        MiCommplatform.getInstance().setLoginAnswer(0, 7);
        OneSDK.getInstance().openLogin();
        AlertDialog dialog = awaitDialog();
        assertEquals("登录受限", shadowOf(dialog).getTitle().toString());
        assertEquals("暂停登录", shadowOf(dialog).getMessage().toString());
        // Title, text and button come from the restriction's JSON texts.
        assertEquals("知道了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(callbacks.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCallbacks(1);
        // After the tap, code 1053 carries the raw restriction texts.
        assertEquals("1053 " + texts, callbacks.get(0));

        ShadowAlertDialog.reset();
        MiCommplatform.getInstance().setLoginAnswer(0, 8);
        OneSDK.getInstance().openLogin();
        // Non-JSON restriction texts fall back to the title 登录失败.
        assertEquals("登录失败", shadowOf(awaitDialog()).getTitle().toString());

        server.stop();
        MiCommplatform.getInstance().setLoginAnswer(0, 9);
        OneSDK.getInstance().openLogin();
        awaitCallbacks(2);
        // The callback is at index 1 because the uid-8 dialog was never tapped; an unreachable
        // server gives code 12.
        assertEquals("12 登录验证失败！", callbacks.get(1));
    }
}
