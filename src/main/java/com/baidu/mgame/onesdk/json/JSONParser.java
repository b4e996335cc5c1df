/*
 * Turns a reply body into a BaseResult: code comes from the integer field code, msg from msg (""
 * when absent), and data is kept only by the tag methods. The five tag methods behave identically;
 * buildSimpleResult is the one that drops data.
 */
package com.baidu.mgame.onesdk.json;

import com.baidu.mgame.onesdk.netresponse.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回内容；不是JSON时返回错误码 PARSE_ERROR
 */
public final class JSONParser {

    public static final int PARSE_ERROR = -2;

    // 1007
    public static BaseResult parseGetParamsSign(String content) {
        return parse(content, true);
    }

    // 1003
    public static BaseResult sessionVerification(String content) {
        return parse(content, true);
    }

    // 1001
    public static BaseResult parseGetOrderId(String content) {
        return parse(content, true);
    }

    // 1006
    public static BaseResult parseGetOrderSign(String content) {
        return parse(content, true);
    }

    // 1008
    public static BaseResult parseGetPrivacyMsg(String content) {
        return parse(content, true);
    }

    /** 只有code和msg */
    public static BaseResult buildSimpleResult(String content) {
        return parse(content, false);
    }

    private static BaseResult parse(String content, boolean withData) {
        try {
            JSONObject json = new JSONObject(content);
            // data is null when the field is absent or JSON null; a missing code throws
            // JSONException and so also ends as PARSE_ERROR.
            String data = withData && !json.isNull("data") ? json.getString("data") : null;
            return new BaseResult(json.getInt("code"), json.optString("msg"), data);
        } catch (JSONException e) {
            return new BaseResult(PARSE_ERROR, "bad answer: " + content, null);
        }
    }
}
