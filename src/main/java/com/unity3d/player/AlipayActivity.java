/*
 * Adapter that lets Unity pay through the Alipay SDK; its other plugin calls only log. Pay runs
 * the blocking SDK call on a new thread and posts the result map to the handler kept by
 * ThirdEventManager as ALIPAY_FLAG. The host's main-thread handler later calls PayResult, which
 * forwards the outcome to Unity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayActivity implements ThirdActivityInterface {

	private static final String TAG = "alipay";
	/**
	 * Host activity set by onCreate; Pay builds its PayTask from it, so onCreate must run first.
	 */
	private Activity activity = null;

	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
		InitSDK();
	}

	@Override
	public void onStart() {
		Log.i(TAG, "AlipayActivity onStart");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "AlipayActivity onResume");
	}

	@Override
	public void onPause() {
		Log.i(TAG, "AlipayActivity onPause");
	}

	@Override
	public void onStop() {
		Log.i(TAG, "AlipayActivity onStop");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "AlipayActivity onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "AlipayActivity onActivityResult");
	}

	@Override
	public boolean InitSDK() {
		Log.i(TAG, "AlipayActivity InitSDK");
		return true;
	}

	@Override
	public boolean Login() {
		Log.i(TAG, "AlipayActivity Login");
		return true;
	}

	@Override
	public void Logout() {
		Log.i(TAG, "AlipayActivity Logout");
	}

	@Override
	public boolean Pay(final String orderInfo) {
		Log.i(TAG, "AlipayActivity Pay " + orderInfo);
		
		// payV2 blocks until the user finishes paying, so it must run off the main thread; true
		// asks the SDK to show its loading view.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();                        
				msg.what = ALIPAY_FLAG;
				msg.obj = result;
				// Hands the result map to the main looper; GetInstance returns null unless
				// RegisterHandler ran earlier.
				ThirdEventManager.GetInstance().sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// True only means the worker thread started; the outcome arrives later through PayResult.
		return true;
	}

	@Override
	public boolean PayResult(String resultCode, String result) {
		Log.i(TAG, "AlipayActivity resultCode " + resultCode);
		Log.i(TAG, "AlipayActivity PayResult " + result);
		// Unity receives "code|info", e.g. codes "X" and "Y" give "X|Y"; the receiver object and
		// method names must match the Unity side.
		UnityPlayer.UnitySendMessage("[PurchaseServiceThirdPay]", "OnPayResult", String.format("%s|%s", resultCode, result));
		return true;
	}

}
