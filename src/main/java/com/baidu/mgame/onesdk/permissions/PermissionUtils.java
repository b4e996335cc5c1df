/*
 * Keeps permission state in static fields shared by all callers. getInstance binds the activity,
 * checkPermission stores the must and normal lists, requestPermission asks for every missing one,
 * and the two result hooks re-check only the must list. While a must permission is still missing,
 * the app settings page opens; onActivityResult then checks again and either calls notifySuccess
 * or requests anew. getInstance must run first, since the checks use instance.activity.
 */
package com.baidu.mgame.onesdk.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查与申请；必须的权限被拒绝时打开应用设置页，返回后再检查
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 0x1001;
    private static final int SETTINGS_CODE = 0x1002;

    private static PermissionUtils instance;
    private static String[] mustList = new String[0];
    private static String[] normalList = new String[0];
    private static OnRequestResultNotifyListener notifyListener;

    private final Activity activity;

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * A call with a different activity replaces the instance, so later checks and requests use the
     * newest activity.
     */
    public static PermissionUtils getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PermissionUtils(activity);
        }
        return instance;
    }

    public static boolean checkPermission(String[] must, String[] normal) {
        mustList = must;
        normalList = normal;
        // True only when nothing from either list is missing; an empty list counts as granted.
        return missing(must).isEmpty() && missing(normal).isEmpty();
    }

    public static void requestPermission() {
        List<String> wanted = missing(mustList);
        wanted.addAll(missing(normalList));
        // Must permissions come first, then normal ones; Activity.requestPermissions needs API 23
        // or later.
        instance.activity.requestPermissions(wanted.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestResultNotifyListener listener) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        notifyListener = listener;
        // grantResults are ignored and the must list is re-checked, so a refused normal permission
        // still leads to notifySuccess.
        if (missing(mustList).isEmpty()) {
            listener.notifySuccess();
        } else {
            // 必须的权限被拒绝，去设置页手动开启
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", instance.activity.getPackageName(), null));
            instance.activity.startActivityForResult(intent, SETTINGS_CODE);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first permission result there is no listener, so settings results are
        // ignored; resultCode is ignored too, and the decision rests only on a fresh check.
        if (requestCode != SETTINGS_CODE || notifyListener == null) {
            return;
        }
        if (missing(mustList).isEmpty()) {
            notifyListener.notifySuccess();
        } else {
            requestPermission();
        }
    }

    private static List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (instance.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public interface OnRequestResultNotifyListener {
        void notifySuccess();
    }
}
