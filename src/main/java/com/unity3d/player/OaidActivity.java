/*
 * Registers the OAID library with the application and lets Unity query the device's OAID; login
 * and payment do nothing. onCreate also stores the host activity in a static field, which the
 * static getters use, so they work only after the plugin is created. getOaidAsync reports to Unity
 * through a callback, while getOaidSync returns the library's value directly.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

public class OaidActivity implements ThirdActivityInterface {
	
	private static final String TAG = "oaid";
	private Activity activity = null;
	
	/**
	 * Shared with the static getters, which have no instance; it stays null until onCreate.
	 */
	private static Activity staticActivity = null;

	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
		staticActivity = activity;
		InitSDK();
	}

	@Override
	public void onStart() {
		Log.i(TAG, "OaidActivity onStart");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "OaidActivity onResume");
	}

	@Override
	public void onPause() {
		Log.i(TAG, "OaidActivity onPause");
	}

	@Override
	public void onStop() {
		Log.i(TAG, "OaidActivity onStop");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "OaidActivity onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "OaidActivity onActivityResult");
	}

	@Override
	public boolean InitSDK() {
		Log.i(TAG, "OaidActivity InitSDK");
		// Runs from onCreate, so the library is registered before either getter is called.
		DeviceIdentifier.register(activity.getApplication());
		return true;
	}

	@Override
	public boolean Login() {
		Log.i(TAG, "OaidActivity Login");
		
		return true;
	}

	@Override
	public void Logout() {
		Log.i(TAG, "OaidActivity Logout");
	}

	@Override
	public boolean Pay(String orderInfo) {
		Log.i(TAG, "OaidActivity Pay " + orderInfo);
		// No payment channel here; false marks payment as unsupported.
		return false;
	}

	@Override
	public boolean PayResult(String resultCode, String result) {
		Log.i(TAG, "OaidActivity resultCode " + resultCode);
		Log.i(TAG, "OaidActivity PayResult " + result);
		return true;
	}

	public static void getOaidAsync()
	{
		Log.i(TAG, "getOaidAsync supportedOAID " + DeviceID.supportedOAID(staticActivity));
		DeviceID.getOAID(staticActivity , new IGetter() {
			@Override
			public void onOAIDGetComplete(String oaid) {
				Log.i(TAG, "OaidActivity onOAIDGetComplete " + oaid);
				// Status 0 means success, e.g. oaid "abc" yields "0|abc".
				UnityPlayer.UnitySendMessage("[OaidServiceManager]", "OnOaidResult", String.format("%s|%s", 0, oaid));
			}

			@Override
			public void onOAIDGetError(Exception e) {
				Log.i(TAG, "OaidActivity onOAIDGetError " + e.toString());
				// Status -1 followed by the exception text marks a failure, so Unity should split
				// only on the first bar.
				UnityPlayer.UnitySendMessage("[OaidServiceManager]", "OnOaidResult", String.format("%s|%s", -1, e.toString()));
			}
		});
	}
	
	public static String getOaidSync()
	{
		Log.i(TAG, "getOaidSync supportedOAID " + DeviceID.supportedOAID(staticActivity));
		// Reads the library's value without waiting for a callback; getOaidAsync suits callers
		// that can wait.
		return DeviceIdentifier.getOAID(staticActivity);
	}

}
