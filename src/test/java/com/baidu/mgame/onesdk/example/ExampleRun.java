/*
 * Drives one full game session against a local SdkServer and MiCommplatform's preset answers:
 * init, permission grant, login, pay, role submission and exit, printing each callback it
 * receives. waitFor pumps the main looper until the callback count reaches the number for that
 * step. It gives up silently after about 1000 rounds, so nothing here fails when a callback is
 * missing.
 */
package com.baidu.mgame.onesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.SdkTestBase;
import com.baidu.mgame.onesdk.callbacks.OneSdkListener;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** An example game, not a test (see README): each callback it receives is printed. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /** 游戏的Activity：把权限申请和设置页的结果转给OneSDK */
    public static class GameActivity extends Activity {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            OneSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            OneSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Counts callbacks since the run began, so waitFor's targets are cumulative: 1 init, 2 login,
     * 3 pay, 4 exit.
     */
    private int received;

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer("");
        NConstants.refreshHost(server.url());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        OneSDK sdk = OneSDK.getInstance();
        sdk.init(activity, new OneSdkListener() {
            @Override
            public void onCallBack(int code, String msg) {
                received++;
                System.out.println("callback " + code + " " + msg);
            }
        });
        // 玩家同意了申请的权限
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted; only after this answer is the init callback
        // awaited.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        waitFor(1);
        sdk.openLogin();
        waitFor(2);

        // With MiCommplatform's default pay answer, this pay ends unpaid, as the first call in
        // PayTest shows.
        sdk.pay(SdkTestBase.map("orderNo", "game-order-1", "productId", "3", "count", "2", "money", "600"));
        waitFor(3);
        sdk.extendInfoSubmit(SdkTestBase.map("type", "enterServer", "roleId", "r1", "roleName", "hero", "roleLevel", "1",
                "serverId", "s1", "serverName", "One"));
        // extendInfoSubmit is not waited on; its data is read straight from MiCommplatform, and
        // RoleData prints its fields joined with |.
        System.out.println("role data at Mi: " + MiCommplatform.getInstance().getLastRoleData());
        sdk.exitSDK();
        waitFor(4);
        server.stop();
    }

    private void waitFor(int callbacks) throws InterruptedException {
        // Returns once the count is reached or after 1000 rounds of about 10 ms each, without
        // failing either way.
        for (int i = 0; received < callbacks && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
