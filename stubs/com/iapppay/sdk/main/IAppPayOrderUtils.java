// Stand-in for the billing SDK's order: it gathers the order's fields as JSON and signs nothing.
package com.iapppay.sdk.main;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class IAppPayOrderUtils {
    private final Map<String, Object> order = new LinkedHashMap<>();

    public void setAppid(String appid) { order.put("appid", appid); }
    public void setWaresid(int waresid) { order.put("waresid", waresid); }
    public void setCporderid(String cporderid) { order.put("cporderid", cporderid); }
    public void setAppuserid(String appuserid) { order.put("appuserid", appuserid); }
    public void setPrice(double price) { order.put("price", price); }
    public void setWaresname(String waresname) { order.put("waresname", waresname); }
    public void setCpprivateinfo(String cpprivateinfo) { order.put("cpprivateinfo", cpprivateinfo); }

    public String getTransdata(String privateKey) {
        return new JSONObject(order).toString();
    }

    // a sign is verified when it matches the key it is checked with
    public static boolean checkPayResult(String signvalue, String key) {
        return signvalue != null && signvalue.equals(key);
    }
}
