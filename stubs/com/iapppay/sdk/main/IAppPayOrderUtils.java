// Stand-in for the billing SDK's order: it gathers the order's fields as JSON and signs nothing.
package com.iapppay.sdk.main;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPayOrderUtils {
    private final JSONObject order = new JSONObject();

    private void set(String key, Object value) {
        try {
            order.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppid(String appid) { set("appid", appid); }
    public void setWaresid(int waresid) { set("waresid", waresid); }
    public void setCporderid(String cporderid) { set("cporderid", cporderid); }
    public void setAppuserid(String appuserid) { set("appuserid", appuserid); }
    public void setPrice(double price) { set("price", price); }
    public void setWaresname(String waresname) { set("waresname", waresname); }
    public void setCpprivateinfo(String cpprivateinfo) { set("cpprivateinfo", cpprivateinfo); }

    public String getTransdata(String privateKey) {
        return order.toString();
    }

    // a sign is verified when it matches the key it is checked with
    public static boolean checkPayResult(String signvalue, String key) {
        return signvalue != null && signvalue.equals(key);
    }
}
