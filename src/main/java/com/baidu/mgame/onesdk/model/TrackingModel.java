package com.baidu.mgame.onesdk.model;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.mgame.onesdk.utils.LogUtils;
import com.reyun.tracking.sdk.Tracking;

/**
 * Process-wide singleton; every monitor call is a no-op until initTracking has enabled tracking.
 */
public class TrackingModel{
    private final String TRACK_TAG = "tracking_tag";

    private static TrackingModel model = null;
    /**
     * reyun统计开关。true：已用有效的appkey和渠道号初始化；false：未初始化
     */
    private static boolean isOpenTag = false;

    private TrackingModel(){}

    public static TrackingModel getInstance(){
        if(model==null){
            model = new TrackingModel();
        }
        return model;
    }

    /**
     * 初始化tracking sdk，appkey或渠道号为空时不开启统计
     * @param application 游戏application
     * @param appKey tracking sdk的appkey
     * @param SDKChannel tracking sdk的渠道号
     */
    public void initTracking(Application application, String appKey, String SDKChannel) {

        LogUtils.i(TRACK_TAG,"initTracking");

        // Both appKey and SDKChannel must be non-empty (null counts as empty), otherwise tracking
        // stays off.
        if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(SDKChannel)){

            isOpenTag = true;

            Tracking.initWithKeyAndChannelId(application, appKey, SDKChannel);
        }
    }
    
    /**
     * 注册账号，以设备id作为账号
     */
    public void setMonitorRegister(){
    	// Tracking.getDeviceId() is called even when tracking is off.
    	setMonitorRegister(Tracking.getDeviceId());
    }

    /**
     * 注册账号
     * @param account 账号
     */
    public void setMonitorRegister(String account){

        LogUtils.i(TRACK_TAG,"setMonitorRegister");

        if(isOpenTag){

            Tracking.setRegisterWithAccountID(account);
        }
    }

    /**
     * 游戏登录，以设备id作为账号
     */
    public void setMonitorLogin(){
    	setMonitorLogin(Tracking.getDeviceId());
    }
    
    /**
     * 游戏登录
     * @param account 登录账号
     */
    public void setMonitorLogin(String account){

        LogUtils.i(TRACK_TAG,"setMonitorLogin");

        if(isOpenTag){

            Tracking.setLoginSuccessBusiness(account);
        }
    }

    /**
     * 订单生成
     * @param orderId 游戏发送的订单号
     * @param realPrice 实际支付金额
     */
    public void setMonitorOrder(String orderId, float realPrice){
    	// An empty currency is passed on and then replaced by "CNY" in the overload.
    	setMonitorOrder(orderId,"", realPrice);
    }

    /**
     * 订单生成
     * @param orderId 游戏发送的订单号
     * @param currencyType 支付币种，默认CNY 人民币
     * @param realPrice 实际支付金额
     */
    public void setMonitorOrder(String orderId, String currencyType,float realPrice){

    	// Null or empty currency becomes "CNY".
    	if(TextUtils.isEmpty(currencyType)){
        	currencyType = "CNY";//人民币
        }

        if(isOpenTag){

            LogUtils.i(TRACK_TAG,"setMonitorOrder");

            Tracking.setOrder(orderId, currencyType, realPrice);
        }
    }


    /**
     * 支付成功
     * @param orderId 游戏发送的订单号
     * @param realPrice 实际支付金额
     */
    public void setMonitorPaySuccess(String orderId,  float realPrice){
    	// Empty method and currency become "normalPay" and "CNY" in the overload.
    	setMonitorPaySuccess(orderId,"","",realPrice);
    }
    
    /**
     * 支付成功
     * @param orderId 游戏发送的订单号
     * @param payMethod 支付方式,默认normalPay
     * @param currencyType 支付币种，默认CNY 人民币
     * @param realPrice 实际支付金额
     */
    public void setMonitorPaySuccess(String orderId, String payMethod, String currencyType, float realPrice){

    	if(TextUtils.isEmpty(payMethod)){
    		payMethod = "normalPay";
        }

        if(TextUtils.isEmpty(currencyType)){
        	currencyType = "CNY";//人民币
        }

        if(isOpenTag){

            LogUtils.i(TRACK_TAG,"setMonitorPaySuccess");
            Tracking.setPayment(orderId, payMethod, currencyType, realPrice);
        }

    }

    /**
     * 退出SDK
     */
    public void setMonitorExitSdk(){

        LogUtils.i(TRACK_TAG,"setMonitorExitSdk");

        if(isOpenTag){
            Tracking.exitSdk();
        }
    }
}
