package com.valberio.fish;

import static org.junit.Assert.assertEquals;

import com.iapppay.sdk.main.IAppPay;
import com.ly.sdk.mgr.LYSDKManager;

import gm.SmallGameGm;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String ORDER = "{\"order\":\"20261216-1001\",\"ext\":\"u42-x\",\"amount\":6,\"productName\":\"60 gems\",\"productDesc\":\"gems\","
            + "\"callbackUrl\":\"public-key\",\"rechargeId\":\"r1\",\"privateKey\":\"private-key\"}";

    // pays with the billing stand-in answering paidSign, null for unpaid, and gives the callback that reaches the game
    private static String pay(String paidSign, String params) throws InterruptedException {
        // paidSign is static, so it is set before launching and holds until the next call changes
        // it.
        IAppPay.paidSign = paidSign;
        Game.launch();
        // The wanted callback is the first one after those already logged. So count is one past
        // the current total, and the entry at count - 1 is the newest.
        int count = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").size() + 1;
        LYSDKManager.getInstance().getSDKUnit().doPay(params);
        return Game.callbacks(count).get(count - 1);
    }

    @Test
    public void verifiedPaymentIsReportedAndReachesTheGame() throws Exception {
        SmallGameGm server = Game.server();
        assertEquals("doPay {\"success\":true,\"code\":0,\"msg\":\"{\\\"rechargeId\\\":\\\"r1\\\",\\\"msg\\\":\\\"支付成功!\\\"}\"}", pay("public-key", ORDER));
        // Waits for two doRegister messages so the server has recorded the report before reports
        // is read.
        Game.messages("doRegister", 2); // the url, then the server's answer
        // A paid order is reported to checkAdInfo1, not checkAdInfoNew, with roleId 1001.
        assertEquals(List.of("/SmallGameGm/checkAdInfo1", "1001"), List.of(server.reports.get(0).get("path"), server.reports.get(0).get("roleId")));
    }

    @Test
    public void otherOutcomesReachTheGame() throws Exception {
        assertEquals("doPay {\"success\":false,\"code\":1,\"msg\":\"{\\\"rechargeId\\\":\\\"r1\\\",\\\"msg\\\":\\\"unpaid\\\"}\"}", pay(null, ORDER));
        // A sign that fails the check still reports success and code 0, and only the message
        // differs.
        assertEquals("doPay {\"success\":true,\"code\":0,\"msg\":\"{\\\"rechargeId\\\":\\\"r1\\\",\\\"msg\\\":\\\"支付成功但验签失败!\\\"}\"}", pay("forged", ORDER));
        // Parameters without the order fields fail with code -999, and msg is plain text without a
        // rechargeId.
        assertEquals("doPay {\"success\":false,\"code\":-999,\"msg\":\"参数格式错误\"}", pay(null, "{}"));
    }
}
