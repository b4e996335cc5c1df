/*
 * After a full SDK init, checks exit, role submission and destroy against MiCommplatform: only
 * exit answer 10001 calls back and tracks, three role types reach MiCommplatform, and onDestroy
 * destroys it.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.sdk.Tracking;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class ExitRoleDestroyTest extends SdkTestBase {

    @Before
    public void init() throws Exception {
        initSdk();
    }

    @Test
    public void onlyAConfirmedExitCallsBack() {
        MiCommplatform.getInstance().setExitAnswer(10001);
        OneSDK.getInstance().exitSDK();
        MiCommplatform.getInstance().setExitAnswer(10002);
        OneSDK.getInstance().exitSDK();
        // Two exits give one callback: answer 10002 produces neither a callback nor a tracking
        // call.
        assertEquals("[91 Exit!]", callbacks.toString());
        assertEquals("[exit]", Tracking.calls.toString());
    }

    private Map<String, Object> role(String type, String level) {
        return map("type", type, "roleLevel", level, "roleId", "r1", "roleName", "hero", "serverId", "s1",
                "serverName", "One");
    }

    @Test
    public void roleDataReachesMiForThreeTypes() {
        String[] types = {"createRole", "enterServer", "levelUp"};
        for (int i = 0; i < types.length; i++) {
            OneSDK.getInstance().extendInfoSubmit(role(types[i], "" + i));
            // The role data text starts with the level, so i=1 (enterServer, level "1") gives
            // "1|r1|hero|s1|One|s1|One".
            assertEquals(i + "|r1|hero|s1|One|s1|One", MiCommplatform.getInstance().getLastRoleData().toString());
        }
        RoleData last = MiCommplatform.getInstance().getLastRoleData();
        OneSDK.getInstance().extendInfoSubmit(role("logout", "9"));
        OneSDK.getInstance().extendInfoSubmit(map());
        // A logout role and an empty map submit nothing, so the last recorded object is the same
        // one.
        assertSame(last, MiCommplatform.getInstance().getLastRoleData());
    }

    @Test
    public void destroyReachesMi() {
        OneSDK.getInstance().onDestroy();
        assertTrue(MiCommplatform.getInstance().isDestroyed());
    }
}
