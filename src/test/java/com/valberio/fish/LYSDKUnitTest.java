package com.valberio.fish;

import static org.junit.Assert.assertEquals;

import com.ly.sdk.mgr.LYSDKManager;

import java.util.List;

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
        assertEquals(List.of("init YOUR_IAPPPAY_APP_ID"), Game.messages("IAppPay", 1));
        assertEquals(List.of("doInit", "doInit", "doInit returned"), Game.messages("LYSDKUnitOffcialTtby", 3));
    }

    @Test
    public void loginSucceedsAtOnce() throws Exception {
        Game.launch();
        LYSDKManager.getInstance().getSDKUnit().doLogin("{}");
        assertEquals(List.of("doLogin {\"success\":true,\"code\":0,\"msg\":\"login success\"}"), Game.callbacks(1));
    }
}
