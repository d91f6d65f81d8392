package com.valberio.fish;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Test helper: starts the app as Android does and waits for what reaches the game.
class Game {
    static ActivityController<AppActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    // the messages that reached the game's Lua side, once there are count of them
    static List<String> callbacks(int count) throws InterruptedException {
        return messages("Cocos2dxLuaJavaBridge", count);
    }

    static List<String> messages(String tag, int count) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag(tag).size() < count; i++) {
            Thread.sleep(50);
        }
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }
}
