/*
 * Immutable answer to one server call: post treats code 0 as success, and data is null when absent
 * or dropped by the parser.
 */
package com.baidu.mgame.onesdk.netresponse;

public class BaseResult {

    private final int code;
    private final String msg;
    private final String data;

    public BaseResult(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
