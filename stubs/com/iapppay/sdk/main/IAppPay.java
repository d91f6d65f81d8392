// Stand-in for the billing SDK: no payment service here, so every payment answers unpaid.
// Only test code sets paidSign, the sign that a paid payment answers with.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    public static final int PAY_UNPAID = 1;
    public static String paidSign = null;

    public static void init(Activity activity, int screenType, String appid) {
        Log.d("IAppPay", "init " + appid);
    }

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        Log.d("IAppPay", "startPay " + transdata);
        if (paidSign == null) {
            callback.onPayResult(PAY_UNPAID, null, "unpaid");
        } else {
            callback.onPayResult(0, paidSign, "paid");
        }
    }
}
