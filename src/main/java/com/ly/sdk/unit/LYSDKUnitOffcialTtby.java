/*
 * Connects the LY SDK unit lifecycle to the IAppPay payment library and to the ad-report calls in
 * AppActivity. doInit initializes IAppPay with the fixed app id. doReport and doPay parse a JSON
 * parameter string and forward to AppActivity.doRegister, using the gm.url system property or
 * gmUrl as the base address. doPay builds a signed order, starts payment on a new looper thread
 * and reports the outcome to native code through LYSDKManager.nativeCallback. The context handed
 * to the constructor and to doInit must be an Activity, because both init and pay cast it.
 */
package com.ly.sdk.unit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.util.LYSDKUtil;
import com.valberio.fish.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKUnitOffcialTtby extends LYSDKUnit {

	private final String TAG = "LYSDKUnitOffcialTtby";

	// 正式包联运平台 APPID

	public static final String payAppid = "YOUR_IAPPPAY_APP_ID";

	// 广告上报服务器, 由系统属性 gm.url 设置
	public static final String gmUrl = "http://203.0.113.10:8080/SmallGameGm/";

	public LYSDKUnitOffcialTtby(Context pContext){
		super(pContext);
	}

	/**
	 * The base implementation runs before the isInited() check, so anything it records is already
	 * visible to that check, and IAppPay.init is skipped whenever the check returns true.
	 */
	@Override
	public void doInit(Context pContext, String params){
		LYSDKUtil.log(TAG, "doInit");
		super.doInit(pContext, params);

		if(isInited()){
			LYSDKUtil.log(TAG, "doInit returned");
			return;
		}

		IAppPay.init( (Activity) pContext, 0, payAppid);
	}

	@Override
	public void doLogin(String params){
		LYSDKUtil.log(TAG, "doLogin");
		super.doLogin(params);
	}

	@Override
	public void doReport(String params){
		Log.d(TAG, "doReport" + params);
		super.doReport(params);
		try {
			JSONObject json = new JSONObject(params);
			// The URL is the base plus "checkAdInfoNew?", and doRegister appends its own query
			// pairs after it. If params has no roleId, a JSONException is printed and nothing is
			// sent.
			AppActivity.doRegister(System.getProperty("gm.url", gmUrl) + "checkAdInfoNew?",json.getString("roleId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doPay(String params){
		Log.d(TAG, "doPay" + params);
		super.doPay(params);
		try {
			final JSONObject json = new JSONObject(params);
			// Reads the second "-"-separated part of order. An order with no "-" throws
			// ArrayIndexOutOfBoundsException, which leaves doPay because only JSONException is
			// caught.
			Log.d(TAG, "doPay === " + json.getString("order").split("-")[1]);
				
			final String order = json.getString("order");
			final String ext = json.getString("ext");
			final double amount = json.getDouble("amount");
			final String productName = json.getString("productName");
			final String productDesc = json.getString("productDesc");
			final String callbackUrl = json.getString("callbackUrl");
			final String rechargeId = json.getString("rechargeId");
			final String privateKey = json.getString("privateKey");
			// The first "-" part of ext is the app user id, and the whole ext string is still sent
			// as the private info. For example, "u7-s2" gives the user id "u7".
			final String[] extParts = ext.split("-");
			
			LYSDKUtil.log(TAG, "order: " + order);
			LYSDKUtil.log(TAG, "ext: " + ext);
			LYSDKUtil.log(TAG, "amount: " + amount);
			LYSDKUtil.log(TAG, "productName: " + productName);
			LYSDKUtil.log(TAG, "productDesc: " + productDesc);
			LYSDKUtil.log(TAG, "callbackUrl: " + callbackUrl);
			LYSDKUtil.log(TAG, "rechargeId: " + rechargeId);
			LYSDKUtil.log(TAG, "userid: " + extParts[0]);
			
			// Every order uses ware id 1. The amount, order id and user id come straight from the
			// params.
			IAppPayOrderUtils orderUtils = new IAppPayOrderUtils();

			orderUtils.setAppid(payAppid);

			orderUtils.setWaresid(1);

			orderUtils.setCporderid(order);

			orderUtils.setAppuserid(extParts[0]);

			orderUtils.setPrice(amount);

			orderUtils.setWaresname(productName);

			orderUtils.setCpprivateinfo(ext);

			// The order fields are signed with privateKey from the params, and the resulting
			// string is what startPay receives.
			final String orderStr = orderUtils.getTransdata(privateKey);
			LYSDKUtil.log(TAG, "orderStr " + orderStr);
			final Activity activity = (Activity)getSContext();
			Runnable payTask = new Runnable() {
				@Override
				public void run() {
					// 为当前线程创建消息循环，供Handler使用
					Looper.prepare();
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {

							try {
								IAppPay.startPay(activity, orderStr,
										new IPayResultCallback() {

											public void onPayResult(
													int resultCode,
													String signvalue,
													String resultInfo) {
												switch (resultCode) {
												// Only result code 0 reaches checkPayResult, which
												// checks signvalue against callbackUrl. Whether or
												// not the check passes, native code gets
												// success=true and code 0, and only the message
												// differs. A passing check also reports the second
												// part of order to checkAdInfo1.
												case 0:
													boolean payState = IAppPayOrderUtils
															.checkPayResult(
																	signvalue,
																	callbackUrl);
													if (payState) {
														// success：支付成功，且验证成功
														try {
															AppActivity.doRegister(System.getProperty("gm.url", gmUrl) + "checkAdInfo1?",
																	json.getString("order").split("-")[1]);
														} catch (JSONException e) {
															e.printStackTrace();
														}
														LYSDKManager
																.getInstance()
																.nativeCallback(
																		"doPay",
																		true,
																		0,
																		LYSDKUtil
																				.makePayCallbackResultMsg(
																						rechargeId,
																						"支付成功!"));
													} else {
														// 不一致：支付成功但是验证失败
														LYSDKManager
																.getInstance()
																.nativeCallback(
																		"doPay",
																		true,
																		0,
																		LYSDKUtil
																				.makePayCallbackResultMsg(
																						rechargeId,
																						"支付成功但验签失败!"));
													}
													break;
												// Any other result code goes to native code
												// unchanged as a failure, with resultInfo as the
												// message.
												default:
													LYSDKManager
															.getInstance()
															.nativeCallback(
																	"doPay",
																	false,
																	resultCode,
																	LYSDKUtil
																			.makePayCallbackResultMsg(
																					rechargeId,
																					resultInfo));
													break;
												}
												
												LYSDKUtil.log(TAG, "requestCode:"
														+ resultCode
														+ ",signvalue:"
														+ signvalue
														+ ",resultInfo:"
														+ resultInfo);
											}
										});
							} catch (Exception e) {

							}
						}
					};

					// The single queued message makes handleMessage call startPay on this thread
					// once Looper.loop starts dispatching.
					handler.sendMessage(Message.obtain(handler, 0, null));
					Looper.loop();
				}
			};

			new Thread(payTask).start();
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing key reports failure with code -999, and no payment
			// thread is started.
			LYSDKManager.getInstance().nativeCallback(
					"doPay", 
					false, 
					-999, 
					"参数格式错误"
				);
		}
	}
}
