/*
 * Base class for a channel adapter. init(Activity, OneSdkListener) stores the game's activity and
 * listener, then hands over to the subclass's init(), and onCallBack relays codes to that
 * listener. Server calls go through post: on one shared background thread it form-encodes a map
 * and sends it to the URL that NConstants builds for a numeric tag. It then parses the reply with
 * JsonHelper for the same tag and answers on the main thread through onResponse or onError.
 * onLifeCallBack feeds TrackingModel, initPopConfig and loadingH5webAfterLogin open dialogs on the
 * stored activity, and saveHistory appends records to SharedPreferences.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mgame.onesdk.callbacks.OneSdkFunListener;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.callbacks.OneSdkListener;
import com.baidu.mgame.onesdk.json.JsonHelper;
import com.baidu.mgame.onesdk.model.TrackingModel;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.ViewUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 渠道适配的基类：保存游戏的Activity和回调，提供服务器请求、数据采集、弹窗和历史记录
 */
public abstract class OneSDKAbstract {

    private static final String TAG = "OneSDKAbstract";

    // 请求按顺序在后台线程执行，结果回到主线程
    private static final ExecutorService NET = Executors.newSingleThreadExecutor();

    /**
     * Null until init(Activity, OneSdkListener) runs; the popup, H5 and history methods all
     * dereference it.
     */
    protected Activity activity;
    private OneSdkListener listener;

    /**
     * The fields are set before the subclass init() runs, so that init may already show dialogs or
     * call onCallBack.
     */
    public void init(Activity activity, OneSdkListener listener) {
        this.activity = activity;
        this.listener = listener;
        init();
    }

    public abstract void init();

    public abstract void onDestroy();

    public abstract String getSdkChannel();

    public abstract String getSdkVersion();

    public abstract String getSubSdkChannel();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected void onCallBack(int code, String msg) {
        LogUtils.i(TAG, "onCallBack code: " + code + " msg: " + msg);
        // Throws NullPointerException if init(Activity, OneSdkListener) has not run yet.
        listener.onCallBack(code, msg);
    }

    /** 数据采集：1登录 2下单 3支付成功 4退出，其它只记日志 */
    protected void onLifeCallBack(int type, Map<String, String> map) {
        LogUtils.i(TAG, "onLifeCallBack type: " + type + " map: " + map);
        TrackingModel model = TrackingModel.getInstance();
        // The keys match the OneSDKManager builders: type 1 reads userId, and types 2 and 3 read
        // orderNo and money.
        switch (type) {
            case 1:
                model.setMonitorLogin(map.get("userId"));
                break;
            case 2:
                // money must be numeric text such as "6.00"; a missing or non-numeric value makes
                // parseFloat throw.
                model.setMonitorOrder(map.get("orderNo"), Float.parseFloat(map.get("money")));
                break;
            case 3:
                model.setMonitorPaySuccess(map.get("orderNo"), Float.parseFloat(map.get("money")));
                break;
            case 4:
                model.setMonitorExitSdk();
                break;
            default:
                break;
        }
    }

    protected void sessionVerification(Map<String, String> data, OneSdkHttpListener httpListener) {
        // The tag picks both the URL path onesdk/1003 and the parser for the reply.
        post(1003, data, httpListener);
    }

    protected void syncOrderNoNetWork(Map<String, String> data, OneSdkHttpListener httpListener) {
        post(1001, data, httpListener);
    }

    /** 服务器控制是否输出日志 */
    protected void isOpenLogCos(String appId) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("appId", appId);
        // Any code-0 reply turns server logging on; any error, including a network failure (-1) or
        // an unparsable reply, turns it off.
        post(1005, data, new OneSdkHttpListener() {
            @Override
            public void onResponse(int code, String msg) {
                LogUtils.setServerLog(true);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.setServerLog(false);
            }
        });
    }

    /** 隐私弹窗：有内容时弹出，关闭后回调；没有内容或请求失败时直接回调 */
    protected void initPopConfig(final OneSDKPopupCallBack callBack) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("appId", Config.appId);
        post(1008, data, new OneSdkHttpListener() {
            @Override
            public void onResponse(int code, String msg) {
                // Null or empty text means there is no popup, so the callback runs at once.
                if (TextUtils.isEmpty(msg)) {
                    callBack.initPopupCallBack();
                    return;
                }
                // The text serves as both the dialog body and the callback message; the dialog
                // cannot be cancelled, so the callback waits for the agree button.
                ViewUtils.showDialog(activity, "隐私政策", "同意", msg, code, msg, new OneSdkFunListener() {
                    @Override
                    public void onLoginFail(int code, String msg) {
                        callBack.initPopupCallBack();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.i(TAG, "initPopConfig fail. code: " + code + " msg: " + msg);
                callBack.initPopupCallBack();
            }
        });
    }

    /** 登录后展示该用户的H5页面 */
    protected void loadingH5webAfterLogin(String uid) {
        // Builds views, so it must run on the main thread; the close button sits above the
        // WebView, which fills the rest of the layout.
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NConstants.h5Url(Config.appId, uid));
        layout.addView(close);
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(layout);
        dialog.show();
    }

    /** 保存历史记录，每条一行：类型|订单号|金额|用户id|时间 */
    protected void saveHistory(String type, String orderNo, String money, String uid) {
        // All records live under one key, and each call rewrites the whole string; for example, a
        // login with null order and money gives "login|null|null|42|" followed by the time in
        // milliseconds.
        SharedPreferences prefs = activity.getSharedPreferences("onesdk_history", Context.MODE_PRIVATE);
        String record = type + "|" + orderNo + "|" + money + "|" + uid + "|" + System.currentTimeMillis();
        prefs.edit().putString("history", prefs.getString("history", "") + record + "\n").apply();
    }

    /** 表单POST，按tag解析；code为0时 onResponse(0, data或msg)，否则 onError */
    private void post(final int tag, final Map<String, String> data, final OneSdkHttpListener httpListener) {
        // Results are posted to the main looper, so listeners may touch views whichever thread
        // called post.
        final Handler main = new Handler(Looper.getMainLooper());
        NET.execute(new Runnable() {
            @Override
            public void run() {
                BaseResult result;
                try {
                    result = JsonHelper.parserWithTag(tag, request(NConstants.urlOf(tag), data));
                } catch (IOException e) {
                    // A refused connection, an HTTP error status or a malformed URL becomes code
                    // -1 and goes to onError; a URL built before the host is set is malformed.
                    result = new BaseResult(-1, "" + e, null);
                }
                final BaseResult answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer.getCode() == 0) {
                            // Success reports code 0; data wins over msg, so for tag 1001 the
                            // order data rather than the message reaches onResponse.
                            httpListener.onResponse(0, answer.getData() != null ? answer.getData() : answer.getMsg());
                        } else {
                            httpListener.onError(answer.getCode(), answer.getMsg());
                        }
                    }
                });
            }
        });
    }

    private static String request(String url, Map<String, String> data) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Pairs are joined with & in map iteration order, with each side URL-encoded: appId "a
            // b" becomes appId=a+b, and a null value is sent as the text null.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode("" + entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // The \\A delimiter makes the whole body one token; an empty body has none, hence the ""
        // fallback.
        Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        String text = body.hasNext() ? body.next() : "";
        body.close();
        connection.disconnect();
        return text;
    }
}
