/*
 * The serverLog switch starts off and is set by OneSDKAbstract.isOpenLogCos from the server's
 * answer; CrashManager writes crash reports through log_release.
 */
package com.baidu.mgame.onesdk.utils;

import android.util.Log;

import com.baidu.mgame.onesdk.Config;

/**
 * i、d 只在 Config.debugMode 或服务器开启日志时输出；log_release 总是输出
 */
public class LogUtils {

    private static boolean serverLog = false;

    public static void setServerLog(boolean open) {
        serverLog = open;
    }

    public static void i(String tag, String msg) {
        if (Config.debugMode || serverLog) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Config.debugMode || serverLog) {
            Log.d(tag, msg);
        }
    }

    public static void log_release(String tag, String msg) {
        Log.i(tag, msg);
    }
}
