/*
 * Picks a JSONParser method by numeric message tag and returns the BaseResult it parses from the
 * raw server content.
 */
package com.baidu.mgame.onesdk.json;

import com.baidu.mgame.onesdk.netresponse.BaseResult;

/**
 * 按消息标识解析服务器返回内容的帮助类。
 */
public final class JsonHelper {

    public static BaseResult parserWithTag(int tag, String content) {
        BaseResult result = null;
        // Tags 1007, 1003, 1001, 1006, 1008 and 1005 each have their own parser, and any other tag
        // returns null, so callers must handle a null result.
        switch (tag) {
            case 1007:
                result = JSONParser.parseGetParamsSign(content);
                break;
            case 1003:
                result = JSONParser.sessionVerification(content);
                break;
            case 1001:
                result = JSONParser.parseGetOrderId(content);
                break;
            case 1006:
                result = JSONParser.parseGetOrderSign(content);
                break;
            case 1008:
                result = JSONParser.parseGetPrivacyMsg(content);
                break;
            case 1005:
            		result = JSONParser.buildSimpleResult(content);
            default:
                break;
        }

        return result;
    }
}
