/*
 * Debug logging and the text for pay callbacks. makePayCallbackResultMsg wraps rechargeId and msg
 * as JSON, and returns the bare msg if building the JSON throws.
 */
package com.ly.sdk.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKUtil {

	public static void log(String tag, String msg){
		Log.d(tag, msg);
	}

	public static String makePayCallbackResultMsg(String rechargeId, String msg){
		try {
			// For example, r1 and unpaid give {"rechargeId":"r1","msg":"unpaid"}, which is then
			// nested as a string inside the game callback's msg.
			return new JSONObject().put("rechargeId", rechargeId).put("msg", msg).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return msg;
		}
	}
}
