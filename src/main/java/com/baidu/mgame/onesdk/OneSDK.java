/*
 * Connects a game to the Xiaomi game center SDK through the OneSDKAbstract base. It checks
 * permissions before platform setup, logs in and verifies the session with the backend, syncs an
 * order before starting the Xiaomi purchase, and forwards role data, exit and lifecycle calls.
 * Results reach the game as onCallBack codes, and tracking events go out through onLifeCallBack.
 * One lazily created instance keeps userId and token: openLogin sets them, while pay,
 * notifyPaymentSuccess and the history records read them, so a pay before any login sends empty
 * strings. init must run first, finishing setup directly or after onRequestPermissionsResult
 * reports the grant.
 */
package com.baidu.mgame.onesdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mgame.onesdk.callbacks.OneSdkFunListener;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.crash.CrashManager;
import com.baidu.mgame.onesdk.permissions.PermissionUtils;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.UtilTool;
import com.baidu.mgame.onesdk.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDK extends OneSDKAbstract {

    public static final String TAG = OneSDK.class.getSimpleName();

    private static final String TAG_LOGIN = TAG + "-LOGIN";
    private static final String TAG_PAY = TAG + "-PAY";

    /**
     * Lazily created by getInstance; that method is synchronized, so concurrent first calls still
     * end up sharing one object.
     */
    private static OneSDK mInstance;
    /**
     * 单例模式
     */
    public static synchronized OneSDK getInstance() {
        if (mInstance == null) {
            mInstance = new OneSDK();
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private OneSDK() {
    }

    /**
     * Set on each successful Xiaomi login, before the backend verification completes, so they stay
     * set even if verification is rejected; both start empty.
     */
    private String userId = "";
    private String token = "";

    /**
     * 初始化：先检查权限，权限满足后再初始化SDK，否则先申请权限
     */
    @Override
    public void init() {
        // Set up with the current activity ahead of the static checkPermission and
        // requestPermission calls below.
        PermissionUtils.getInstance(activity);
        // When both the required and normal permission lists are satisfied, setup continues at
        // once; otherwise a request is made and permissionAfterInit runs later, from
        // onRequestPermissionsResult, only on success.
        if (PermissionUtils.checkPermission(PermissionNameList.getMustList(),
                PermissionNameList.getNormalList())) {
            permissionAfterInit();
        } else {
            PermissionUtils.requestPermission();
        }
    }

    /**
     * SDK加载完成
     */
    public void permissionAfterInit() {
        // Platform setup happens before the log switch and popup configuration; the game receives
        // code 1 and the Init event only once initPopConfig calls back.
        MiCommplatform.getInstance().onMainActivityCreate(activity);
        isOpenLogCos(Config.appId);
        initPopConfig(new OneSDKPopupCallBack() {
            @Override
            public void initPopupCallBack() {
                onCallBack(1, "SUCCESS");
                onLifeCallBack(5,
                        OneSDKManager.buildEventMap("Init"));
            }
        });
    }

    /*
     * 打开登录接口
     */
    public void openLogin() {
        // Delegates with an empty map, so the ext field sent for verification becomes the text
        // "null", because "" + null is "null".
        openLogin(new HashMap<String, Object>());
    }

    /**
     * 游戏调用自己的登录按钮,调用登录
     */
    public void openLogin(final Map<String, Object> paramMap) {
        // Login_begin is emitted before the Xiaomi login UI opens, so every attempt is recorded
        // even if it is later cancelled.
        onLifeCallBack(7,
                OneSDKManager.buildEventMap("Login_begin"));
        LogUtils.i(TAG_LOGIN, "openLogin called. paramMap: " + paramMap);
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int loginCode, MiAccountInfo account) {
                // Code 0 is success. -18006 is ignored with no callback, and -12 is reported as a
                // cancel with code 13. Anything else is reported with code 12 and a message built
                // as code plus "&FAIL", e.g. a login code of 7 gives "7&FAIL".
                if (loginCode == 0) {
                    LogUtils.i(TAG_LOGIN, "openLogin called success. loginCode: "
                            + loginCode + " account: " + account);
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("uapi_key", Config.appId);
                    // The uid becomes text by concatenation; uid and session id are the pair the
                    // backend checks.
                    userId = "" + account.getUid();
                    token = account.getSessionId();
                    data.put("uid", userId);
                    data.put("token", token);

                    /** 支持CP游戏透传extendInfo */
                    data.put("ext", "" + paramMap.get("extendInfo"));

                    LogUtils.i(TAG_LOGIN, "sessionVerification called. uid: " + userId);
                    // Only the backend's onResponse reports login success (code 11) to the game,
                    // so a Xiaomi login alone does not count as logged in.
                    sessionVerification(data, new OneSdkHttpListener() {
                        @Override
                        public void onResponse(int code, String msg) {
                            LogUtils.i(TAG_LOGIN, "sessionVerification called success. code: "
                                    + code + " msg: " + msg);

                            // Crash reports are tagged with this user from here on.
                            CrashManager.Config(userId, Config.appKey);

                            onLifeCallBack(1,
                                    OneSDKManager.buildLoginChannelMap("Login", userId, token));
                            onCallBack(11, msg);

                            // Loads the post-login web content for this user, then saves a login
                            // history record in which a blank userId is stored as the text "null".
                            loadingH5webAfterLogin(userId);
                            // 保存历史登录数据
                            saveHistory("login", "null", "null", TextUtils.isEmpty(userId.trim()) ? "null" : userId);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.i(TAG_LOGIN, "sessionVerification called fail. code: " + code
                                    + " errorMessage: " + msg);
                            // Every verification error emits Login_onesdk_fail first; codes 1053
                            // and 1054 then show a dialog, and all other codes report 12 with a
                            // fixed message.
                            onLifeCallBack(10, OneSDKManager
                                    .buildLoginChannelMap("Login_onesdk_fail", String.valueOf(code), msg));
                            switch (code) {
                                case 1053:
                                case 1054:
                                    // 登录受限，弹窗提示
                                    String title;
                                    String buttonText;
                                    String dialogText;
                                    try {
                                        // The backend message is read as JSON with titleText,
                                        // buttonText and dialogText; if it is not JSON or any key
                                        // is missing, getString throws and the fixed texts below
                                        // are used instead.
                                        JSONObject jsonObj = new JSONObject(msg);
                                        title = jsonObj.getString("titleText");
                                        buttonText = jsonObj.getString("buttonText");
                                        dialogText = jsonObj.getString("dialogText");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        title = "登录失败";
                                        buttonText = "关闭";
                                        dialogText = "因当前渠道违规操作，暂停该渠道用户登录游戏，给您带来的不便深表歉意。";
                                    }
                                    // The dialog gets the raw code and message plus a
                                    // LoginListener, whose onLoginFail hands any code and message
                                    // it receives straight to onCallBack.
                                    ViewUtils.showDialog(activity, title, buttonText, dialogText,
                                            code, msg, new LoginListener());
                                    break;
                                default:
                                    onCallBack(12, "登录验证失败！");
                                    break;
                            }
                        }
                    });

                } else if (-18006 == loginCode) {
                    // 该返回码不做处理
                } else if (-12 == loginCode) {
                    LogUtils.i(TAG_LOGIN, "openLogin called fail. loginCode: " + loginCode
                            + " account: " + account);
                    onCallBack(13, "login cancel");
                    onLifeCallBack(6,
                            OneSDKManager.buildEventMap("Login_cancel"));
                } else {
                    LogUtils.i(TAG_LOGIN, "openLogin called fail. loginCode: " + loginCode
                            + " account: " + account);
                    onCallBack(12, loginCode + "&" + "FAIL");
                    onLifeCallBack(8,
                            OneSDKManager.buildLoginChannelMap("Login_channel_fail",
                                    String.valueOf(loginCode),
                                    "FAIL"));
                }

            }
        });
    }

    /**
     * 游戏调用自己的充值按钮,调用支付
     */
    public void pay(final Map<String, Object> paramMap) {
        LogUtils.i(TAG_PAY, "pay called. paramMap: " + paramMap);
        // shopping_begin carries the current userId, which is still empty if no login has
        // happened.
        onLifeCallBack(11,
                OneSDKManager.buildPayChannelMap("shopping_begin", userId));
        // Every paramMap value is read with "" + get, so a missing key becomes the text "null"
        // rather than null.
        final String extendInfo = "" + paramMap.get("extendInfo");
        final String cpOrderNo = "" + paramMap.get("orderNo");
        final String productId = "" + paramMap.get("productId");
        final String productName = "" + paramMap.get("productName");
        final String money = "" + paramMap.get("money");
        // money goes to the backend unchanged as payfee, while its fromFenToYuan result feeds the
        // events, the success record and, when payType is 0, the Xiaomi amount.
        final String moneyYuan = UtilTool.fromFenToYuan(money);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("orderNo", cpOrderNo);
        data.put("gameKey", Config.appId);
        data.put("userToken", token);
        data.put("userId", userId);
        data.put("payfee", money);
        data.put("serverId", "" + paramMap.get("serverId"));
        data.put("productcode", productId);
        // The backend order sync must succeed before Xiaomi payment starts. Its onResponse message
        // is taken as the order number, which becomes the Xiaomi cpOrderId and later the
        // oneSDKTradeNo sent to the game.
        syncOrderNoNetWork(data, new OneSdkHttpListener() {
            @Override
            public void onResponse(int code, String msg) {
                onLifeCallBack(2,
                        OneSDKManager.buildPayChannelMap("shopping_sync", userId, msg, moneyYuan,
                                Config.appId, productName));
                LogUtils.i(TAG_PAY, "pay called success. code: " + code + " orderNumber: " + msg);
                final String orderNumber = msg;
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                miBuyInfo.setCpOrderId(orderNumber);

                // 透传信息;
                miBuyInfo.setCpUserInfo(extendInfo);

                // 游戏信息
                if (Config.payType == 0) {
                    // 需要传递 extraInfo 信息神马的
                    miBuyInfo.setAmount(Integer.parseInt(moneyYuan));
                    // With payType 0 the converted yuan text is parsed as an int, so it must be a
                    // whole number. Role details are attached only when gameType is also 0.
                    if (Config.gameType == 0) {
                        Bundle mBundle = new Bundle();
                        // Values of any type are converted to text, while an absent key just
                        // stores null.
                        mBundle.putString("balance", Objects.toString(paramMap.get("balance"), null));// 充值前用户余额
                        mBundle.putString("vip", Objects.toString(paramMap.get("vipLevel"), null));// 充值前用户vip等级
                        mBundle.putString("lv", Objects.toString(paramMap.get("roleLevel"), null));// 充值前角色等级
                        mBundle.putString("roleName", Objects.toString(paramMap.get("roleName"), null));// 角色名
                        mBundle.putString("roleId", Objects.toString(paramMap.get("roleId"), null));// 当前登录的角色id
                        mBundle.putString("partyName", Objects.toString(paramMap.get("partyName"), null));// 帮派
                        mBundle.putString("serverName", Objects.toString(paramMap.get("serverId"), null));// 服务器名
                        miBuyInfo.setExtraInfo(mBundle);
                    }
                } else if (Config.payType == 1) {
                    // 计费Code
                    Map<String, String> productCodeMap = splitString(Config.productCode);
                    // With payType 1 the count entry must hold an integer, and productId is looked
                    // up in the parsed productCode list. With the default list, productId "3" maps
                    // to "shangpin3", while an unlisted id sets a null product code.
                    miBuyInfo.setCount(Integer.parseInt("" + paramMap.get("count")));// 购买产品个数
                    miBuyInfo.setProductCode(productCodeMap.get(productId));// 产品code
                }

                // Any other payType value sends only the order id and the pass-through extendInfo.
                LogUtils.log_release("上行ACT=2", "orderNumber=" + orderNumber + " extendInfo="
                        + extendInfo);
                LogUtils.i(TAG_PAY, "miUniPay called. miBuyInfo: " + miBuyInfo);

                // 游戏在此处调用计费接口
                MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // Only code 0 leads to notifyPaymentSuccess. -18006 reports 41 with no
                        // event. -18004 and -12 report 42 plus Pay_cancel. Every other code
                        // reports 33 plus Pay_channel_fail.
                        if (code == -18006) {// 支付处理中
                            onCallBack(41, "waiting");
                            LogUtils.log_release("下行ACT=2", "PAYMENT_WAITING");
                        } else if ((code == -18004) || (code == -12)) {// 支付取消
                            LogUtils.i(TAG_PAY, "miUniPay called fail. code: " + code);
                            onCallBack(42, "cancel");
                            onLifeCallBack(12,
                                    OneSDKManager.buildPayChannelMap("Pay_cancel", userId));
                            LogUtils.log_release("下行ACT=2", "PAYMENT_CANCEL");
                        } else if (code == 0) {// 支付成功
                            LogUtils.i(TAG_PAY, "miUniPay called success. code: " + code);
                            // The channel trade number is passed as null, and org.json's put drops
                            // a key whose value is null, so channelTradeNo is absent from the JSON
                            // the game receives.
                            notifyPaymentSuccess(cpOrderNo, extendInfo, orderNumber, null,
                                    moneyYuan);
                        } else {// 支付失败
                            LogUtils.i(TAG_PAY, "miUniPay called fail. code: " + code);
                            onCallBack(33, "fail");
                            onLifeCallBack(13,
                                    OneSDKManager.buildPayChannelMap("Pay_channel_fail", userId,
                                            String.valueOf(code),
                                            "fail"));
                            LogUtils.log_release("下行ACT=2", "PAYMENT_FAIL");
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.i(TAG_PAY, "pay called fail. code: " + code + " errorMessage: " + msg);
                // Code 1055 shows the restriction dialog, built the same way as in login but with
                // its own fallback texts. Other codes report 34 with "code&msg". Both paths then
                // emit Pay_onesdk_fail.
                switch (code) {
                    case 1055:
                        // 用户无支付权限
                        String title;
                        String buttonText;
                        String dialogText;
                        try {
                            JSONObject jsonObj = new JSONObject(msg);
                            title = jsonObj.getString("titleText");
                            buttonText = jsonObj.getString("buttonText");
                            dialogText = jsonObj.getString("dialogText");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            title = "支付限制";
                            buttonText = "关闭";
                            dialogText = "因当前渠道违规操作，暂停该渠道用户在游戏内的付费操作，给您带来的不便深表歉意。";
                        }
                        ViewUtils.showDialog(activity, title, buttonText, dialogText, code,
                                msg, new LoginListener());
                        break;

                    default:
                        LogUtils.i("pay", code + "&" + msg);
                        onCallBack(34, code + "&" + msg);
                        break;
                }
                onLifeCallBack(9,
                        OneSDKManager.buildPayChannelMap("Pay_onesdk_fail", userId, String.valueOf(code), msg));
            }
        });
    }
    
    /**
     * Splits a comma-separated list of key=value pairs into a map, e.g. "1=a,2=b" gives {1=a,
     * 2=b}. A repeated key keeps its last value, and for "a=b=c" only "b" is kept as the value.
     */
    private Map<String, String> splitString(String str) {
        String[] entries = str.split(",");
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < entries.length; i++) {
            String[] pair = entries[i].split("=");
            map.put(pair[0], pair[1]);
        }
        return map;
    }

    /**
     * 支付成功通知回调，通知CP的数据格式为
     * {"gameTradeNo":"XXX","channelTradeNo":"XXXXXXX","oneSDKTradeNo":"XXX","extendInfo":"XXX"}
     * 
     * @param gameTradeNo
     * @param extendInfo
     * @param oneSDKTradeNo
     * @param channelTradeNo
     * @param moneyYuan
     */
    private void notifyPaymentSuccess(String gameTradeNo, String extendInfo, String oneSDKTradeNo, String channelTradeNo, String moneyYuan) {
        // The JSON handed to the game holds the game's order number, the backend order number and
        // the pass-through info.
        JSONObject data = new JSONObject();
        try {
            data.put("gameTradeNo", gameTradeNo);// cp 定单号码
            data.put("channelTradeNo", channelTradeNo);// 渠道 定单号码
            data.put("oneSDKTradeNo", oneSDKTradeNo);// onesdk 定单号码
            data.put("extendInfo", extendInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        	// The shopping event carries the backend order number and yuan amount. The game then
        	// gets code 31 with the JSON, and a pay history record stores the game's own order
        	// number and amount.
        	onLifeCallBack(3, OneSDKManager.buildPayChannelMap(
                    "shopping", userId, oneSDKTradeNo, moneyYuan));
        LogUtils.log_release("下行ACT=2", "PAYMENT_SUCCESS" + "通知cp： " +
                data.toString());
        onCallBack(31, data.toString());
        // 保存历史数据，包括订单信息
        saveHistory("pay", gameTradeNo, moneyYuan, TextUtils.isEmpty(userId.trim()) ? "null" : userId);
    }

    public void exitSDK() {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only exit code 10001 is acted on, reporting 91 and an exit event with a null
                // map; any other code produces no callback.
                if (code == 10001) {
                    onCallBack(91, "Exit!");
                    onLifeCallBack(4, null);
                }
            }
        });
    }

    /**
     * 游戏调用自己额外数据传递接口
     * 
     * @param paramMap
     */
    public void extendInfoSubmit(Map<String, Object> paramMap) {
        // type is compared as text: only createRole, enterServer and levelUp submit role data,
        // while other types and a missing type (the text "null") do nothing. The zone fields reuse
        // the server id and name entries.
        String type = "" + paramMap.get("type");
        RoleData roleData = new RoleData();
        if ("createRole".equals(type) || "enterServer".equals(type)
                || "levelUp".equals(type)) {
            roleData.setLevel("" + paramMap.get("roleLevel"));
            roleData.setRoleId("" + paramMap.get("roleId"));
            roleData.setRoleName("" + paramMap.get("roleName"));
            roleData.setServerId("" + paramMap.get("serverId"));
            roleData.setServerName("" + paramMap.get("serverName"));
            roleData.setZoneId("" + paramMap.get("serverId"));
            roleData.setZoneName("" + paramMap.get("serverName"));
            MiCommplatform.getInstance().submitRoleData(activity, roleData);
        }
    }

    /**
     * Activity 生命周期onDestroy
     */
    @Override
    public void onDestroy() {
        // Counterpart of the onMainActivityCreate call made in permissionAfterInit.
        MiCommplatform.getInstance().onMainActivityDestory();
    }

    /**
     * 获取渠道标识
     */
    @Override
    public String getSdkChannel() {
        return Config.sdkChannel;
    }

    /**
     * 获取SDK版本
     */
    @Override
    public String getSdkVersion() {
        return Config.sdkVersion;
    }

    /**
     * 【必须调用】 弹出页面调用此方法，传递权限同意与否的结果值
     * 
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, setup resumes at permissionAfterInit, completing the path init started when
        // permissions were missing; no other outcome is handled here.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionUtils.OnRequestResultNotifyListener() {
                    @Override
                    public void notifySuccess() {
                        permissionAfterInit();
                    }
                });
    }

    /**
     * 仅用于 onActivityResult Activity 跳转时回调此方法
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded unchanged to PermissionUtils; nothing else in this class reads activity
        // results.
        PermissionUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getSubSdkChannel() {
        return Config.channelName;
    }

    /**
     * Inner, non-static class, so onLoginFail can reach this instance's onCallBack; it forwards
     * the code and message unchanged.
     */
    class LoginListener implements OneSdkFunListener {
        @Override
        public void onLoginFail(int code, String msg) {
            onCallBack(code, msg);
        }
    }

}
