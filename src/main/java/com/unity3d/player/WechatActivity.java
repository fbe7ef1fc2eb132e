/*
 * Wraps the WeChat OpenSDK for login and payment. InitSDK, called from onCreate, creates and
 * registers the API object once, and Login and Pay send their requests through it. Replies to
 * those requests are not handled in this class. When the API is missing or the app is not
 * installed, both methods report -999 to Unity and return false.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatActivity implements ThirdActivityInterface {

	private static final String TAG = "wechat";
	/**
	 * Null until InitSDK runs; Login and Pay check for that.
	 */
	public IWXAPI api = null;
	private Activity activity = null;

	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
		InitSDK();
	}

	@Override
	public void onStart() {
		Log.i(TAG, "WechatActivity onStart");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "WechatActivity onResume");
	}

	@Override
	public void onPause() {
		Log.i(TAG, "WechatActivity onPause");
	}

	@Override
	public void onStop() {
		Log.i(TAG, "WechatActivity onStop");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "WechatActivity onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "WechatActivity onActivityResult");
	}

	@Override
	public boolean InitSDK() {
		// The guard makes repeated InitSDK calls reuse the same API object.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
			boolean registerWechatApp = api.registerApp("YOUR_WECHAT_APP_ID");
			Log.i(TAG, "WechatActivity registerWechatApp " + registerWechatApp);
		}
		return true;
	}

	@Override
	public boolean Login() {
		if (api == null || !api.isWXAppInstalled()) {
			String errstr = "微信没安装";
			Log.i("tag", errstr);
			// The failure string keeps the three-field shape of a login result, "-999|0|0", and
			// goes to the same Unity method as a success.
			String weixinFailedResult = String.format("%s|%s|%s", -999, 0, 0);
			Log.i("tag", "WXApi " + errstr);
			UnityPlayer.UnitySendMessage("[AccountServiceWechat]", "OnLoginSucc", weixinFailedResult);
			return false;
		}
		else {
			Log.i(TAG, "WechatActivity Login");
			Log.i("tag", "weChatAuth");
			SendAuth.Req req = new SendAuth.Req();
			//应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
			req.scope = "snsapi_userinfo";
			// The state value travels with the request and comes back with the reply, so the reply
			// can be matched to this request.
			req.state = "wechat_football";

			api.sendReq(req);
			return true;
		}
	}

	@Override
	public void Logout() {
		Log.i(TAG, "WechatActivity Logout");
	}

	@Override
	public boolean Pay(String orderInfo) {
		if (api == null || !api.isWXAppInstalled()) {
			String errstr = "微信没安装";
			Log.i("tag", errstr);
			String weixinFailedResult = String.format("%s", -999);
			Log.i("tag", "WXApi " + errstr);
			UnityPlayer.UnitySendMessage("[PurchaseServiceThirdPay]", "OnWxPayResult", weixinFailedResult);
			return false;
		}
		else {
			Log.i(TAG, "WechatActivity Pay " + orderInfo);

			// orderInfo: prepayId|nonceStr|timeStamp|sign|partnerId
		    String[] argsArray = orderInfo.split("\\|");

			Log.i(TAG, "WechatActivity argsArray " + argsArray.length);

			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = argsArray[4];
			req.prepayId = argsArray[0];
			// Fixed package value that the payment request carries for app payments.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = argsArray[1];
			req.timeStamp = argsArray[2];
			req.sign = argsArray[3];

			// The payment result is not delivered here; PayResult in this class only logs.
			api.sendReq(req);
			return true;
		}
	}

	@Override
	public boolean PayResult(String resultCode, String result) {
		Log.i(TAG, "WechatActivity resultCode " + resultCode);
		Log.i(TAG, "WechatActivity PayResult " + result);
		return true;
	}

}
