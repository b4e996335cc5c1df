/*
 * Checks JsonHelper.parserWithTag: tag 1001 keeps data, tag 1005 keeps only code and msg, a
 * non-JSON body gives PARSE_ERROR, and an unknown tag yields null instead of a result.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.mgame.onesdk.json.JSONParser;
import com.baidu.mgame.onesdk.json.JsonHelper;
import com.baidu.mgame.onesdk.netresponse.BaseResult;

import org.junit.Test;

/** A request to an address where nothing listens: LoginTest.serverRefusals (callback 12). */
public class NetTest extends SdkTestBase {

    @Test
    public void answersAreParsedByTag() {
        BaseResult order = JsonHelper.parserWithTag(1001, "{\"code\":0,\"msg\":\"ok\",\"data\":\"ONE1\"}");
        assertEquals(0, order.getCode());
        assertEquals("ok", order.getMsg());
        assertEquals("ONE1", order.getData());
        // data is dropped even though the reply contains it.
        BaseResult simple = JsonHelper.parserWithTag(1005, "{\"code\":1006,\"msg\":\"log off\",\"data\":\"x\"}");
        assertEquals(1006, simple.getCode());
        assertNull(simple.getData());
        assertEquals(JSONParser.PARSE_ERROR, JsonHelper.parserWithTag(1003, "<html>").getCode());
        assertNull(JsonHelper.parserWithTag(9999, "{\"code\":0}"));
    }
}
