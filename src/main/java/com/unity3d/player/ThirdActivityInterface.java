/*
 * Contract that every third-party plugin implements, so the host activity can forward lifecycle
 * callbacks and route init, login, logout and payment to a plugin by channel key. Channel keys
 * select a plugin, and the event codes are Message.what values that the host's handler switches
 * on.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;

/** 三方登录控件 **/
public interface ThirdActivityInterface

{
    // 渠道标识
    public final static int LOGIN_WECHAT = 2;           // 微信登录
    public final static int LOGIN_ALIPAY = 4;           // 支付宝登录
    public final static int LOGIN_OAID = 5;             // oaid登录

    // 事件标识
    public final static int EVENT_INITSDK = 1;          // 初始化SDK   参数: 渠道标识
    public final static int EVENT_LOGIN = 2;            // 登录        参数: 渠道标识
    public final static int EVENT_LOGOUT = 3;           // 登出        参数: 渠道标识
    public final static int EVENT_PAY = 4;              // 支付        参数: 渠道标识、订单信息
    /**
     * Message code for Alipay results posted from a worker thread, kept apart from the event codes
     * 1 to 4.
     */
    public final static int ALIPAY_FLAG = 10001;

    public abstract void onCreate(Activity curActivity);
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract boolean InitSDK();
    public abstract boolean Login();
    public abstract void Logout();
    public abstract boolean Pay(String orderInfo);
    public abstract boolean PayResult(String resultCode, String resultInfo);
}
