/*
 * Keeps one static base URL and appends onesdk paths and query parameters to it.
 */
package com.baidu.mgame.onesdk.net;

public class NConstants {

    private static String host = "";

    public static void refreshHost(String url) {
        host = url.endsWith("/") ? url : url + "/";
    }

    public static String urlOf(int tag) {
        return host + "onesdk/" + tag;
    }

    /** 登录后展示的H5页面 */
    public static String h5Url(String appId, String uid) {
        return host + "onesdk/h5?appId=" + appId + "&uid=" + uid;
    }
}
