// Stand-in for the game's Lua side: it logs each call that reaches it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String func, String value) {
        Log.d("Cocos2dxLuaJavaBridge", func + " " + value);
        return 0;
    }
}
