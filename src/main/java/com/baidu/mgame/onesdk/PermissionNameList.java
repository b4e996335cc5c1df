/*
 * Each getter returns a new array; PermissionUtils requests the must entries before the normal
 * ones.
 */
package com.baidu.mgame.onesdk;

import android.Manifest;

/**
 * SDK需要的危险权限，AndroidManifest.xml中也要声明
 */
public class PermissionNameList {

    /** 必须的权限，被拒绝时无法完成初始化 */
    public static String[] getMustList() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /** 可选的权限 */
    public static String[] getNormalList() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
