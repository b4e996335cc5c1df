/*
 * Stand-in for the data-collection SDK, which no registry serves: records each call it gets in
 * calls and logs it; the device id is made once per process.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracking {

    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    private static final String DEVICE_ID = UUID.randomUUID().toString();

    /**
     * Only stores and logs the call, unlike the real SDK, which reports these events to its
     * servers.
     */
    private static void record(String call) {
        calls.add(call);
        Log.i("Tracking", call);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("init " + appKey + " " + channelId);
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static void setRegisterWithAccountID(String account) {
        record("register " + account);
    }

    public static void setLoginSuccessBusiness(String account) {
        record("login " + account);
    }

    public static void setOrder(String orderId, String currencyType, float realPrice) {
        record("order " + orderId + " " + currencyType + " " + realPrice);
    }

    public static void setPayment(String orderId, String payMethod, String currencyType, float realPrice) {
        record("payment " + orderId + " " + payMethod + " " + currencyType + " " + realPrice);
    }

    public static void exitSdk() {
        record("exit");
    }
}
