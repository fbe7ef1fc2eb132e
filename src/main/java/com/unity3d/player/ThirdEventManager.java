/*
 * Process-wide holder of the host's main-thread handler, so plugins can post Messages without a
 * reference to the activity. RegisterHandler creates the instance once and ignores later calls;
 * GetInstance returns null until then.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class ThirdEventManager {

	private static ThirdEventManager instance = null;
	private Handler handler = null;
	private Activity activity = null;
	
	private ThirdEventManager() {
		
	}
	
	public static void RegisterHandler(Activity activity ,Handler handler){
		if (instance == null){
			instance = new ThirdEventManager();
			instance.handler = handler;
			instance.activity = activity;
		}
	}
	
	public static ThirdEventManager GetInstance(){
		return instance;
	}
	
	public Activity getActivity(){
		return activity;
	}
	
	public void sendMessage(Message msg){
		if (instance != null){
			if (instance.handler != null){
				instance.handler.sendMessage(msg);
			}
		}
	}
}
