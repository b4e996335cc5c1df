/*
 * Stand-in for the channel's sign-in and billing SDK, which no registry serves: only the members
 * that OneSDK and OneApplication call, plus the answers a test sets and what it reads back.
 * Answers are given on the calling thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {

    private static MiCommplatform instance;
    private static MiAppInfo appInfo;

    private Activity mainActivity;
    private int loginCode = 0;
    private long loginUid = 1;
    // unpaid until a test sets it
    private int payCode = -18003;
    private int exitCode = 10001;
    private MiBuyInfo lastBuyInfo;
    private RoleData lastRoleData;
    private boolean destroyed;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public static MiAppInfo getAppInfo() {
        return appInfo;
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
        destroyed = false;
    }

    public void onMainActivityDestory() {
        destroyed = true;
    }

    /**
     * Unlike the real SDK, which has the player sign in first, no sign-in screen appears here: on
     * the preset code 0 the answer carries the preset uid and a fresh random session id, and any
     * other code carries null.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginCode == 0
                ? new MiAccountInfo(loginUid, UUID.randomUUID().toString()) : null;
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        lastRoleData = roleData;
    }

    public void setLoginAnswer(int code, long uid) {
        loginCode = code;
        loginUid = uid;
    }

    public void setPayAnswer(int code) {
        payCode = code;
    }

    public void setExitAnswer(int code) {
        exitCode = code;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public RoleData getLastRoleData() {
        return lastRoleData;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
