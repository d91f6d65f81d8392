/*
 * Default SDK unit; the shared manager builds a subclass of it. Login reports success to the game
 * at once through the manager. Report, pay and the lifecycle hooks only log their own name under
 * the LYSDKUnit tag. doInit stores the context and keeps two flags, so the unit only counts as
 * inited after an earlier call.
 */
package com.ly.sdk.unit;

import android.content.Context;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.util.LYSDKUtil;

public class LYSDKUnit {

	private final String TAG = "LYSDKUnit";

	private Context sContext;

	private boolean initCalled = false;

	private boolean inited = false;

	public LYSDKUnit(Context pContext){
		sContext = pContext;
	}

	public void doInit(Context pContext, String params){
		sContext = pContext;
		// inited once an earlier doInit ran
		inited = initCalled;
		initCalled = true;
	}

	/**
	 * False after the first doInit and true from the second call on, because the first call only
	 * sets initCalled.
	 */
	public boolean isInited(){
		return inited;
	}

	public Context getSContext(){
		return sContext;
	}

	// this channel has no account SDK: login succeeds at once
	public void doLogin(String params){
		// Needs the manager's init to have run first, because nativeCallback queues onto the GL
		// view that init stored.
		LYSDKManager.getInstance().nativeCallback("doLogin", true, 0, "login success");
	}

	public void doReport(String params){
		LYSDKUtil.log(TAG, "doReport");
	}

	public void doPay(String params){
		LYSDKUtil.log(TAG, "doPay");
	}

	public void doPause(){
		LYSDKUtil.log(TAG, "doPause");
	}

	public void doResume(){
		LYSDKUtil.log(TAG, "doResume");
	}

	public void doStop(){
		LYSDKUtil.log(TAG, "doStop");
	}

	public void doDestory(){
		LYSDKUtil.log(TAG, "doDestory");
	}
}
