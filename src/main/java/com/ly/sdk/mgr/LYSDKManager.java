/*
 * Keeps one shared manager that owns the SDK unit and the game's GL view, and sends SDK results
 * back to the game's script side. init must run before nativeCallback, because glSurfaceView stays
 * null until then. init always builds an LYSDKUnitOffcialTtby bound to the given activity.
 * nativeCallback packs success, code and msg into JSON and queues a call to the named global
 * function with that text.
 */
package com.ly.sdk.mgr;

import android.app.Activity;

import com.ly.sdk.unit.LYSDKUnit;
import com.ly.sdk.unit.LYSDKUnitOffcialTtby;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKManager {

	private static LYSDKManager instance = null;

	private Cocos2dxGLSurfaceView glSurfaceView;

	private LYSDKUnit sdkUnit;

	/**
	 * Synchronized and lazy, so the first caller builds the instance and every later caller gets
	 * that same object.
	 */
	public static synchronized LYSDKManager getInstance(){
		if(instance == null){
			instance = new LYSDKManager();
		}
		return instance;
	}

	public void init(Activity activity, Cocos2dxGLSurfaceView view){
		glSurfaceView = view;
		// A second init replaces both the view and the unit, and drops whatever state the earlier
		// unit held.
		sdkUnit = new LYSDKUnitOffcialTtby(activity);
	}

	public LYSDKUnit getSDKUnit(){
		return sdkUnit;
	}

	// hands a result to the game's script side on the engine's GL thread
	public void nativeCallback(final String func, boolean success, int code, String msg){
		final JSONObject json = new JSONObject();
		try {
			// The JSON is built on the caller's thread and only read later inside the queued
			// Runnable. A null msg leaves the msg key out, because org.json's put removes a key
			// that is set to null.
			json.put("success", success).put("code", code).put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(func, json.toString());
			}
		});
	}
}
