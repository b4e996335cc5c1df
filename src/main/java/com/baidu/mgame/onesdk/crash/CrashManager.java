/*
 * On the first Config call only, installs a default uncaught-exception handler. It logs the latest
 * userId and appKey with the stack trace through log_release, then passes the exception to the
 * handler installed before, if there was one.
 */
package com.baidu.mgame.onesdk.crash;

import android.util.Log;

import com.baidu.mgame.onesdk.utils.LogUtils;

/**
 * 崩溃上报：记录崩溃时的用户id和appKey，再交给原来的处理器
 */
public class CrashManager {

    private static String userId;
    private static String appKey;
    private static boolean installed = false;

    public static synchronized void Config(String userId, String appKey) {
        CrashManager.userId = userId;
        CrashManager.appKey = appKey;
        // Later calls only refresh the two fields; the handler reads them at crash time, so the
        // values from the last call are logged.
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                LogUtils.log_release("crash", "userId=" + CrashManager.userId + " appKey="
                        + CrashManager.appKey + "\n" + Log.getStackTraceString(e));
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
