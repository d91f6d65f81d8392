/*
 * Hosts the Cocos2d-x game and forwards Android lifecycle events to the current LY SDK unit
 * through LYSDKManager. onCreateView stores the instance in the static activity field and
 * initializes LYSDKManager, and every static helper here that reads activity depends on that
 * having run first. The id helpers read telephony, secure-settings, Wi-Fi and network-interface
 * values and turn rejected ones into empty strings. doRegister appends several of these ids to a
 * report URL and sends it as a GET through a Volley queue that it creates on first use.
 */
package com.valberio.fish;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ly.sdk.mgr.LYSDKManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
    /**
     * Assigned in onCreateView and null before that, so device-id helpers or doRegister called
     * earlier fail when they dereference it.
     */
    public static AppActivity activity = null;
    /**
     * Set true in onPause and false in onResume.
     */
    public static Boolean isInBackgroud = false;
    /**
     * Created from activity on the first doRegister call and reused after that.
     */
    private static RequestQueue mQueue = null;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        Log.i("Cocos2dxActivity" , "onCreate");
        // Window features must be requested before super.onCreate adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy(){
        Log.i("Cocos2dxActivity", "onDestroy");
        // The SDK unit hears about destroy, pause and stop before the superclass does, but about
        // resume only after super.onResume.
        LYSDKManager.getInstance().getSDKUnit().doDestory();
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause(){
        Log.i("Cocos2dxActivity", "onPause");
        LYSDKManager.getInstance().getSDKUnit().doPause();
        super.onPause();
        isInBackgroud = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop(){
        Log.i("Cocos2dxActivity", "onStop");
        LYSDKManager.getInstance().getSDKUnit().doStop();
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume(){
        Log.i("Cocos2dxActivity", "onResume");
        super.onResume();
        isInBackgroud = false;
         LYSDKManager.getInstance().getSDKUnit().doResume();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView()
    {
        Log.i("Cocos2dxGLSurfaceView" , "onCreateView");
        activity = this;
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Requests a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // Receives activity right after it is assigned, so the SDK can use the instance during
        // init.
        LYSDKManager.getInstance().init(activity , glSurfaceView);

        return glSurfaceView;
    }
    
    public static String getDeviceName(){
        return Build.DEVICE;
    }

    /**
     * Each later source is tried only when the earlier ones give nothing usable. For example, an
     * empty IMEI with a valid Android ID returns that ID, and MAC, IMSI and SIM serial are never
     * read. The SIM serial, as the last fallback, is returned as is.
     */
    public static String getDeviceUniqueId(){// IMEI, androidId, Mac, IMSI, SIM serial in that order
        String retId = getImei();
        if(null == retId || retId.equals("") || retId.equals("000000000000000")){
            retId = getAndroidId();
            if (null == retId || retId.equals("") || retId.equals("9774d56d682e549c")) {
                retId = getLocalMac();
                if (null == retId || retId.equals("")) {
                    retId = getImsi();
                    if(null == retId || retId.equals("")){
                        retId = getSimSerialId();
                    }
                }
            }
        }
        return retId;
    }

    /**
     * useType 1 to 5 picks exactly one source, and any other value returns "".
     */
    public static String getDeviceUniqueIdByType(int useType){
        String retId = "";
        if(useType == 1){
            retId = getImei();
        }else if(useType == 2){
            retId = getLocalMac();
        }else if(useType == 3){
            retId = getAndroidId();
        }else if(useType == 4){
            retId = getSimSerialId();
        }else if(useType == 5){
            retId = getImsi();
        }
        return retId;
    }
    
    /**
     * A null, empty or all-zero device id all become "".
     */
    private static String getImei() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if(null != deviceId && !deviceId.equals("") && !deviceId.equals("000000000000000")){
            Log.d("doRegister", "deviceId = " + deviceId);
        }else{
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info, and null becomes "".
     */
    private static String getLocalMac() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String retId = info.getMacAddress();
        if(null != retId && !retId.equals("")){
            Log.d("doRegister", "retId = " + retId);
        }else{
            retId = "";
        }
        return retId;
    }

    /**
     * Formats every interface with a hardware address but keeps only the one named wlan0. For
     * example, bytes 0A 1B 2C 3D 4E 5F become "0A:1B:2C:3D:4E:5F" and are returned as
     * "0A1B2C3D4E5F". With no wlan0 interface the result is "".
     */
    public static String macAddress() throws SocketException{
        String address = null;
        //把当前机器上的访问网络接口的集合
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            //获取到网络接口对象
            NetworkInterface netWork = interfaces.nextElement();
            //获取到网络接口的硬件地址
            byte[] by = netWork.getHardwareAddress();
            if(by == null || by.length ==0) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            //遍历字节数组，获取到每一个字节
            for(byte b:by) {
                //转换为十六进制的字符串
                builder.append(String.format("%02X:",b));
            }
            if(builder.length()>0) {
                //去掉最后一个冒号
                builder.deleteCharAt(builder.length()-1);
            }
            String mac = builder.toString();
            Log.d("mac", "interfaceName="+netWork.getName()+", mac="+mac);
            if(netWork.getName().equals("wlan0")){
                Log.d("mac", " interfaceName ="+netWork.getName()+", mac="+mac);
                address = mac;
            }
        }
        Log.d("address", "address = " + address);
        if (address == null) {
            return "";
        }
        return address.replace(":", "");
    }

    /**
     * Null, the empty string and the one listed value are all returned as "".
     */
    private static String getAndroidId(){
        String androidId = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
        if(null != androidId && !androidId.equals("")  && !androidId.equals("9774d56d682e549c")){
            Log.d("doRegister", "androidId = " + androidId);
        }else{
            androidId = "";
        }
        return androidId;
    }

    private static String getSimSerialId(){
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
        return tm.getSimSerialNumber(); // 获取手机sim卡序列号
    }

    private static String getImsi(){
        TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        if(null == imsi || imsi.equals("")){
            imsi = "";
        }
        return imsi;
    }

    public static void setMultipleTouchEnabled(boolean bEnable){
        getActivityInst().getGLSurfaceView().setMultipleTouchEnabled(bEnable);
    }

    /**
     * Ends the whole process at once, with exit status 0.
     */
    public static void terminateProcess() {
        System.exit(0);
    }

    /**
     * url must already end in "?" or "&", because the query pairs are appended with no separator.
     * For example, base + "checkAdInfoNew?" gives "...checkAdInfoNew?os=0&roleId=42&imei=...". No
     * value is URL-encoded.
     */
    public static void doRegister(String url, String roleID){
        final HashMap<String, String> params = new HashMap<String, String>();

        Log.d("doRegister", "doRegister url = " + url);
        if(mQueue == null){
            mQueue = Volley.newRequestQueue(activity);
        }
        try {
            // getImei and getAndroidId supply "" when a value is unavailable. If macAddress throws
            // SocketException, it is printed and no request is queued.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "os=0&roleId=" + roleID + "&imei=" + getImei() + "&androidId=" + getAndroidId() + "&mac=" + macAddress(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("doRegister", response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("doRegister 1", "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }

            };

            // Volley sends the request asynchronously, and both listeners only log, so the caller
            // never learns the result.
            mQueue.add(stringRequest);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }
}
