/*
 * Builds the string maps whose keys userId, orderNo and money are the ones onLifeCallBack reads.
 * Each overload starts from the next smaller one and adds keys, so the six-argument map holds
 * event, userId, orderNo, money, appId and productName.
 */
package com.baidu.mgame.onesdk;

import java.util.HashMap;

public class OneSDKManager {

    public static HashMap<String, String> buildEventMap(String event) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("event", event);
        return map;
    }

    public static HashMap<String, String> buildLoginChannelMap(String event, String userId, String token) {
        HashMap<String, String> map = buildEventMap(event);
        map.put("userId", userId);
        map.put("token", token);
        return map;
    }

    public static HashMap<String, String> buildPayChannelMap(String event, String userId) {
        HashMap<String, String> map = buildEventMap(event);
        map.put("userId", userId);
        return map;
    }

    public static HashMap<String, String> buildPayChannelMap(String event, String userId, String orderNo,
                                                             String money) {
        // money stays text here; for types 2 and 3, onLifeCallBack parses it as a float, so it
        // must hold a number such as "6.00".
        HashMap<String, String> map = buildPayChannelMap(event, userId);
        map.put("orderNo", orderNo);
        map.put("money", money);
        return map;
    }

    public static HashMap<String, String> buildPayChannelMap(String event, String userId, String orderNo,
                                                             String money, String appId, String productName) {
        HashMap<String, String> map = buildPayChannelMap(event, userId, orderNo, money);
        map.put("appId", appId);
        map.put("productName", productName);
        return map;
    }
}
