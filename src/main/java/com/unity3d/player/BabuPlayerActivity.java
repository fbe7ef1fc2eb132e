/*
 * Unity host activity that loads third-party plugins by class name and relays work between them
 * and Unity. Requests arrive as Messages on a main-looper handler registered with
 * ThirdEventManager, and arg1 routes each one to the plugin stored under that channel key. Async
 * plugin results come back through the same handler. Every lifecycle callback and activity result
 * goes to all loaded plugins before the superclass runs.
 */
package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** 魔改UnityPlayerActivity **/
public class BabuPlayerActivity extends UnityPlayerActivity {

    private static final String TAG = "BabuPlayerActivity";

    /**
     * Bound to the main looper, so every dispatch below runs on the UI thread, including results
     * posted from worker threads.
     */
    private Handler eventHandler = null;

    // 平台对应的第三方sdk的Activity
    public HashMap<Integer, ThirdActivityInterface> thirdActivityDic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ThirdActivityInterface.EVENT_INITSDK: {    // 初始化平台SDK
                        BabuPlayerActivity.this.initSDK(msg.arg1);
                        break;
                    }

                    case ThirdActivityInterface.EVENT_LOGIN: {      // 登录平台
                        BabuPlayerActivity.this.login(msg.arg1);
                        break;
                    }

                    case ThirdActivityInterface.EVENT_LOGOUT: {      // 登出
                        BabuPlayerActivity.this.logout(msg.arg1);
                        break;
                    }

                    case ThirdActivityInterface.EVENT_PAY: {        // 支付
                        // arg1 holds the channel key and obj the order string; any other obj type
                        // would throw ClassCastException here.
                        int platformType = msg.arg1;
                        Log.i(TAG, "EVENT_PAY " + platformType);
                        String orderInfo = (String)msg.obj;
                        BabuPlayerActivity.this.pay(platformType, orderInfo);
                        break;
                    }

                    // Posted by the Alipay worker thread with the SDK result map in obj; it always
                    // goes to the Alipay plugin, whatever arg1 holds.
                    case ThirdActivityInterface.ALIPAY_FLAG: {
                        Log.i(TAG, "ALIPAY_FLAG ");
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                        String extraInfo = payResult.getResult(); // 第三方通道的附带信息
                        String statusCode = payResult.getResultStatus();

                        Log.i(TAG, "ALIPAY_FLAG " + statusCode);

                        int platformType = ThirdActivityInterface.LOGIN_ALIPAY;
                        BabuPlayerActivity.this.payResult(platformType, statusCode, extraInfo);

                        break;
                    }
                }
            }
        };

        // Must come before the plugins are created so AlipayActivity.Pay can reach this handler;
        // only the first registration in the process takes effect.
        ThirdEventManager.RegisterHandler(this, eventHandler);

        thirdActivityDic = new HashMap<Integer, ThirdActivityInterface>();
        // A class that cannot be loaded or built is skipped, so the map holds only the plugins
        // present in the build.
        LoadActivity(ThirdActivityInterface.LOGIN_WECHAT, "com.unity3d.player.WechatActivity"); // 微信平台
        LoadActivity(ThirdActivityInterface.LOGIN_ALIPAY, "com.unity3d.player.AlipayActivity"); // 支付宝
        LoadActivity(ThirdActivityInterface.LOGIN_OAID, "com.unity3d.player.OaidActivity");     // oaid

        // HashMap order is unspecified, so plugins must not rely on each other's creation order.
        for (Map.Entry<Integer, ThirdActivityInterface> entry : thirdActivityDic.entrySet()) {
            entry.getValue().onCreate(this);
        }
    }

    /**
     * Builds the plugin with its no-argument constructor. Any exception, including a class that
     * does not implement ThirdActivityInterface, is logged and leaves the key absent.
     */
    private void LoadActivity(int key, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                Object ins = clazz.newInstance();
                thirdActivityDic.put(key, (ThirdActivityInterface)ins);
                Log.i(TAG, "add activity " + className);
            }
        } catch (Exception e){
            Log.i(TAG, "add activity failed " + className);
        }
    }

    /**
     * Each routing helper does nothing, or returns false, when no plugin is registered under the
     * key.
     */
    private void logout(int platformType) {
        if (thirdActivityDic.containsKey(platformType)) {
            thirdActivityDic.get(platformType).Logout();
        }
    }

    private boolean login(int platformType) {
        if (thirdActivityDic.containsKey(platformType)) {
            return thirdActivityDic.get(platformType).Login();
        }
        return false;
    }

    private boolean initSDK(int platformType) {
        if (thirdActivityDic.containsKey(platformType)) {
            return thirdActivityDic.get(platformType).InitSDK();
        }
        return false;
    }

    private boolean pay(int platformType, String orderInfo) {
        if (thirdActivityDic.containsKey(platformType)) {
            return thirdActivityDic.get(platformType).Pay(orderInfo);
        }
        return false;
    }

    private boolean payResult(int platformType, String resultCode, String resultInfo) {
        if (thirdActivityDic.containsKey(platformType)) {
            return thirdActivityDic.get(platformType).PayResult(resultCode, resultInfo);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plugins see the result before the superclass handles it.
        for (Map.Entry<Integer, ThirdActivityInterface> entry : thirdActivityDic.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        for (Map.Entry<Integer, ThirdActivityInterface> entry : thirdActivityDic.entrySet()) {
            entry.getValue().onStart();
        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        for (Map.Entry<Integer, ThirdActivityInterface> entry : thirdActivityDic.entrySet()) {
            entry.getValue().onResume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        for (Map.Entry<Integer, ThirdActivityInterface> entry : thirdActivityDic.entrySet()) {
            entry.getValue().onPause();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        for (Map.Entry<Integer, ThirdActivityInterface> entry : thirdActivityDic.entrySet()) {
            entry.getValue().onStop();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (Map.Entry<Integer, ThirdActivityInterface> entry : thirdActivityDic.entrySet()) {
            entry.getValue().onDestroy();
        }

        super.onDestroy();
    }
}
