package com.valberio.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ly.sdk.mgr.LYSDKManager;

import gm.SmallGameGm;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LYSDKUnitTest {
    @Test
    public void initialisesThePaymentSdkOnce() throws Exception {
        AppActivity activity = Game.launch().get();
        LYSDKManager.getInstance().getSDKUnit().doInit(activity, "{}");
        LYSDKManager.getInstance().getSDKUnit().doInit(activity, "{}");
        // Two doInit calls must reach the payment SDK's init only once, and with the configured
        // app id.
        assertEquals(List.of("init YOUR_IAPPPAY_APP_ID"), Game.messages("IAppPay", 1));
        // Both calls log doInit, but only one of them logs doInit returned.
        assertEquals(List.of("doInit", "doInit", "doInit returned"), Game.messages("LYSDKUnitOffcialTtby", 3));
    }

    @Test
    public void loginSucceedsAtOnce() throws Exception {
        Game.launch();
        LYSDKManager.getInstance().getSDKUnit().doLogin("{}");
        assertEquals(List.of("doLogin {\"success\":true,\"code\":0,\"msg\":\"login success\"}"), Game.callbacks(1));
    }

    @Test
    public void reportsTheRoleToTheServer() throws Exception {
        SmallGameGm server = Game.server();
        Game.launchWithIds();
        LYSDKManager.getInstance().getSDKUnit().doReport("{}");
        // The first report has no roleId, and the server ends up with exactly one report, so only
        // the call carrying roleId r42 reaches it.
        LYSDKManager.getInstance().getSDKUnit().doReport("{\"roleId\":\"r42\"}");
        // The fourth doRegister message is the server's answer; its reports count of 1 counts the
        // reports for roleId r42.
        String answer = Game.messages("doRegister", 4).get(3);
        Map<String, String> report = server.reports.get(0);
        assertEquals(1, server.reports.size());
        assertEquals(List.of("/SmallGameGm/checkAdInfoNew", "0", "r42", "861234567890123", "a1b2c3d4e5f60718"),
                List.of(report.get("path"), report.get("os"), report.get("roleId"), report.get("imei"), report.get("androidId")));
        assertTrue(answer, answer.endsWith("\"reports\":1}"));
    }
}
