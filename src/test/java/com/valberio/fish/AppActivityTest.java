/*
 * Robolectric tests of the game's activity, each started through Game.launch as Android would
 * start it from the launcher intent. They check the window set-up, that pause and resume reach the
 * SDK unit and the background flag, the device id lookups and their fallback order, and that the
 * multiple-touch switch reaches the GL view. Effects are read back from log messages by tag, so
 * both the count and the order of those messages matter.
 */
package com.valberio.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.unit.LYSDKUnitOffcialTtby;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Reads FLAG_KEEP_SCREEN_ON straight from the window's attribute flags; the lifecycle test
     * expects pausing to clear it.
     */
    private static boolean keepsScreenOn(AppActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void launchesFullScreenWithTheSdkUnit() {
        AppActivity activity = Game.launch().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(keepsScreenOn(activity));
        // The view set as content during create must be the same object that getGLSurfaceView
        // returns.
        assertEquals(activity.getGLSurfaceView(), shadowOf(activity).getContentView());
        // Launching must have run the manager's init, which is the only place shown that builds
        // this unit type.
        assertTrue(LYSDKManager.getInstance().getSDKUnit() instanceof LYSDKUnitOffcialTtby);
    }

    @Test
    public void lifecycleReachesTheSdkUnit() throws Exception {
        ActivityController<AppActivity> controller = Game.launch();
        controller.pause();
        assertTrue(AppActivity.isInBackgroud);
        assertFalse(keepsScreenOn(controller.get()));
        controller.resume();
        assertFalse(AppActivity.isInBackgroud);
        controller.pause().stop().destroy();
        // setup() already resumed once, so the log starts with doResume. Then come pause, the
        // second resume, and pause, stop, destroy, which makes six entries under LYSDKUnit in
        // exactly this order.
        assertEquals(List.of("doResume", "doPause", "doResume", "doPause", "doStop", "doDestory"), Game.messages("LYSDKUnit", 6));
    }

    @Test
    public void givesTheDeviceIds() {
        Game.launchWithIds();
        assertEquals(Build.DEVICE, AppActivity.getDeviceName());
        // With every id present, the unique id is the IMEI that launchWithIds set.
        assertEquals("861234567890123", AppActivity.getDeviceUniqueId());
        // Types 1 to 6 give, in order, the IMEI, the MAC, ANDROID_ID, the SIM serial, the
        // subscriber id, and an empty string for type 6.
        List<String> ids = List.of("861234567890123", "0a:1b:2c:3d:4e:5f", "a1b2c3d4e5f60718", "89860012345678901234", "460001234567890", "");
        for (int type = 1; type <= 6; type++) {
            assertEquals(ids.get(type - 1), AppActivity.getDeviceUniqueIdByType(type));
        }
    }

    @Test
    public void uniqueIdSkipsBlankValuesInOrder() {
        // Each step blanks the id that is currently chosen and expects the next one in line: IMEI,
        // then ANDROID_ID, then MAC, then subscriber id, then SIM serial.
        ShadowTelephonyManager phone = Game.launchWithIds();
        phone.setDeviceId("000000000000000");
        assertEquals("a1b2c3d4e5f60718", AppActivity.getDeviceUniqueId());
        // This particular ANDROID_ID value is treated like a blank one, so the lookup moves on to
        // the MAC.
        Settings.Secure.putString(AppActivity.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("0a:1b:2c:3d:4e:5f", AppActivity.getDeviceUniqueId());
        shadowOf(AppActivity.activity.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress("");
        assertEquals("460001234567890", AppActivity.getDeviceUniqueId());
        phone.setSubscriberId(null);
        assertEquals("89860012345678901234", AppActivity.getDeviceUniqueId());
    }

    @Test
    public void multipleTouchReachesTheGlView() throws Exception {
        Game.launch();
        AppActivity.setMultipleTouchEnabled(false);
        // The first entry is logged under the view's tag when the activity makes its view. The
        // second shows that the static switch reached that same view.
        assertEquals(List.of("onCreateView", "multipleTouchEnabled false"), Game.messages("Cocos2dxGLSurfaceView", 2));
    }
}
