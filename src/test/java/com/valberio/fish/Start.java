/*
 * Runs under Robolectric so the activity and the Android services exist. It starts a SmallGameGm
 * unless gm.url is already set, then reads the calls file line by line. Each line is a method name
 * plus an optional argument, run against the SDK unit or a static method of the activity. The call
 * and its result are echoed to standard output, along with the log stream. After each call the
 * main looper is idled for about half a second, so queued callbacks and logs appear before the
 * next line runs.
 */
package com.valberio.fish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.unit.LYSDKUnit;

import gm.SmallGameGm;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The start, not a test: launches the app and plays the game's native side from a calls file (-Dcalls=FILE).
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        // An existing gm.url wins, so another server address can be given on the command line.
        if (System.getProperty("gm.url") == null) {
            System.setProperty("gm.url", new SmallGameGm().url());
        }
        ActivityController<AppActivity> controller = Game.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            // Only lines whose very first character is # are skipped, because the check runs
            // before trim; an indented # line is run as a call named #.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Splits at the first space only. doPay {"a": 1} gives the name doPay and the whole
            // JSON as its argument; a name alone gives a null argument.
            String[] call = line.trim().split(" ", 2);
            System.out.println("> " + line);
            System.out.println("= " + invoke(controller.get(), call[0], call.length > 1 ? call[1] : null));
            for (int i = 0; i < 5; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        controller.pause().stop().destroy();
    }

    private static Object invoke(AppActivity activity, String name, String arg) throws Exception {
        LYSDKUnit unit = LYSDKManager.getInstance().getSDKUnit();
        // doInit is handled apart because it takes a Context as well as the params, so the
        // one-argument search below would never match it.
        if (name.equals("doInit")) {
            unit.doInit(activity, arg);
            return null;
        }
        // Methods are looked up on LYSDKUnit but invoked on the installed unit, so the subclass's
        // overrides run. Only one-parameter methods match here, so doPause and the other lifecycle
        // hooks fall through to the activity search.
        for (Method method : LYSDKUnit.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method.invoke(unit, arg);
            }
        }
        // The first public static method with the name wins, whatever its overloads. Methods with
        // no parameters are called without an argument.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                if (method.getParameterCount() == 0) {
                    return method.invoke(null);
                }
                Class<?> type = method.getParameterTypes()[0];
                // Only the first parameter is converted. For example, getDeviceUniqueIdByType 3
                // passes the int 3; other types get the raw text. A missing argument gives false
                // for a boolean and throws for an int.
                return method.invoke(null, type == int.class ? Integer.valueOf(arg) : type == boolean.class ? Boolean.valueOf(arg) : arg);
            }
        }
        // An unmatched name ends the whole run, because the exception escapes play before the
        // activity is destroyed.
        throw new NoSuchMethodException(name);
    }
}
