/*
 * Exercises OneSDK.pay against the local SdkServer and the MiCommplatform class, whose pay answer
 * each test sets before paying. Every test begins signed in as uid 42 with empty callback and
 * tracking lists, so list indices and list strings count only that test's own events. The tests
 * then read back what the SDK produced: the MiBuyInfo handed to MiCommplatform, the game
 * callbacks, the Tracking entries and the history kept in SharedPreferences.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.mgame.onesdk.utils.UtilTool;
import com.reyun.tracking.sdk.Tracking;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class PayTest extends SdkTestBase {

    private Activity activity;

    @Before
    public void login() throws Exception {
        activity = initSdk();
        MiCommplatform.getInstance().setLoginAnswer(0, 42);
        OneSDK.getInstance().openLogin();
        awaitCallbacks(1);
        callbacks.clear();
        Tracking.calls.clear();
    }

    /**
     * Returns a fresh HashMap on every call, so a test may add keys to it. Money is in fen: 600
     * shows up as 6 yuan in tracking, in history and in MiBuyInfo.getAmount.
     */
    private Map<String, Object> order() {
        return map("orderNo", "cp1", "productId", "3", "count", "2", "money", "600", "extendInfo", "ext");
    }

    @Test
    public void unpaidThenPaid() throws Exception {
        // MiCommplatform's pay answer is still its -18003 default here, which the SDK reports as
        // 33 fail; Tracking still gets the order entry.
        OneSDK.getInstance().pay(order());
        awaitCallbacks(1);
        assertEquals("33 fail", callbacks.get(0));
        MiBuyInfo buyInfo = MiCommplatform.getInstance().getLastBuyInfo();
        String orderNo = buyInfo.getCpOrderId();
        assertTrue(orderNo, orderNo.startsWith("ONE"));
        assertEquals("shangpin3", buyInfo.getProductCode());
        assertEquals(2, buyInfo.getCount());
        assertEquals("[order " + orderNo + " CNY 6.0]", Tracking.calls.toString());

        MiCommplatform.getInstance().setPayAnswer(0);
        OneSDK.getInstance().pay(order());
        awaitCallbacks(2);
        // Read again because the second pay got a new server order number.
        orderNo = MiCommplatform.getInstance().getLastBuyInfo().getCpOrderId();
        assertTrue(callbacks.get(1).startsWith("31 "));
        JSONObject paid = new JSONObject(callbacks.get(1).substring(3));
        assertEquals("cp1", paid.getString("gameTradeNo"));
        assertEquals(orderNo, paid.getString("oneSDKTradeNo"));
        assertEquals("ext", paid.getString("extendInfo"));
        assertFalse(paid.has("channelTradeNo"));
        assertTrue(Tracking.calls.contains("payment " + orderNo + " normalPay CNY 6.0"));
        String history = activity.getSharedPreferences("onesdk_history", Context.MODE_PRIVATE)
                .getString("history", "");
        // The history line holds game order, yuan and uid: 600 fen gives 6, and 42 is the login
        // answer set in login().
        assertTrue(history, history.contains("\npay|cp1|6|42|"));
    }

    @Test
    public void miPayAnswers() throws Exception {
        int[] answers = {-18006, -18004, -12};
        for (int i = 0; i < answers.length; i++) {
            MiCommplatform.getInstance().setPayAnswer(answers[i]);
            OneSDK.getInstance().pay(order());
            // Waiting for each callback before setting the next answer ties each answer to its own
            // pay.
            awaitCallbacks(i + 1);
        }
        assertEquals("[41 waiting, 42 cancel, 42 cancel]", callbacks.toString());
    }

    @Test
    public void serverRefusals() throws Exception {
        String texts = "{\"titleText\":\"支付受限\",\"buttonText\":\"知道了\",\"dialogText\":\"暂停付费\"}";
        // The server now answers this uid's order requests with 1055 and these texts as msg; the
        // SDK shows dialogText, and the 1055 callback carrying the raw texts follows the button
        // click.
        server.restrict("42", texts);
        OneSDK.getInstance().pay(order());
        AlertDialog dialog = awaitDialog();
        assertEquals("暂停付费", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCallbacks(1);
        assertEquals("1055 " + texts, callbacks.get(0));

        // 新的服务器不认识这次登录
        startServer("");
        OneSDK.getInstance().pay(order());
        awaitCallbacks(2);
        // The callback message joins the server's code and msg with &.
        assertEquals("34 1004&user not signed in", callbacks.get(1));
    }

    @Test
    public void onlineGamePayCarriesYuanAndRole() throws Exception {
        // This Config is the SDK's class in this package; payType 0 takes the online-game path and
        // is set back to 1 before the assertions, so a failing assertion leaves no changed value
        // for later tests.
        Config.payType = 0;
        Map<String, Object> order = order();
        order.put("roleName", "hero");
        order.put("roleId", "r1");
        order.put("serverId", "s1");
        order.put("roleLevel", 30);
        order.put("extendInfo", 7);
        OneSDK.getInstance().pay(order);
        awaitCallbacks(1);
        Config.payType = 1;
        MiBuyInfo buyInfo = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals(6, buyInfo.getAmount());
        Bundle extra = buyInfo.getExtraInfo();
        assertEquals("hero", extra.getString("roleName"));
        assertEquals("r1", extra.getString("roleId"));
        // serverId is carried under the serverName key, and the Integer roleLevel arrives as the
        // text 30.
        assertEquals("s1", extra.getString("serverName"));
        assertEquals("30", extra.getString("lv"));
        assertEquals(null, extra.getString("vip"));
    }

    @Test
    public void fenToYuanIsExactDecimal() {
        assertEquals("1.5", UtilTool.fromFenToYuan("150"));
    }
}
