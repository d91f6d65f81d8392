/*
 * Shared by every test and by Start. launch builds the activity from the package's launch intent
 * and runs it through setup. launchWithIds then fills Robolectric's telephony, settings and Wi-Fi
 * shadows. server points gm.url at a fresh SmallGameGm, and messages polls ShadowLog for a tag.
 * The ids are set only after setup returns, so they exist for later lookups but not for anything
 * the activity reads while starting.
 */
package com.valberio.fish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import gm.SmallGameGm;

import java.io.IOException;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

// Test helper: starts the app as Android does, with device ids and the server stand-in, and waits for what reaches the game.
class Game {
    static ActivityController<AppActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so AppActivity
        // starts with the same intent Android would give it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives create, start, resume and visible, so the returned controller's activity
        // is already resumed.
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    static ShadowTelephonyManager launchWithIds() {
        AppActivity activity = launch().get();
        // The shadow is taken from the launched activity's own service, so later changes made
        // through it, like those in the fallback test, are seen by the id lookups.
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setDeviceId("861234567890123");
        phone.setSubscriberId("460001234567890");
        phone.setSimSerialNumber("89860012345678901234");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        return phone;
    }

    // the ad-report server's stand-in, which the app reports to from now on
    static SmallGameGm server() throws IOException {
        SmallGameGm server = new SmallGameGm();
        // Each call starts a new server on its own free port and overwrites gm.url, so only the
        // latest server receives reports.
        System.setProperty("gm.url", server.url());
        return server;
    }

    // the messages that reached the game's Lua side, once there are count of them
    static List<String> callbacks(int count) throws InterruptedException {
        return messages("Cocos2dxLuaJavaBridge", count);
    }

    static List<String> messages(String tag, int count) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about ten seconds in all), and idles the main looper
        // each round so posted work can run. On timeout it returns without failing, so a slow
        // result shows up as a short list at the caller's assert.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag(tag).size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns every message logged under the tag so far, which may be more than count; callers
        // pick entries by position.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }
}
