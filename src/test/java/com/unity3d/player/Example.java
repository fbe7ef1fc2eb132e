package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches BabuPlayerActivity on Robolectric's Android host, does what the game's
 * scripts do and prints the log, Unity's messages (tag "Unity") among them. The test run leaves it
 * out; run it with `mvn -q test -Dtest=Example`, and `-Doaid=<id>` to give the device an OAID.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    static void post(int what, int channel, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = channel;
        msg.obj = obj;
        ThirdEventManager.GetInstance().sendMessage(msg);
    }

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        ActivityController<BabuPlayerActivity> controller = Robolectric.buildActivity(BabuPlayerActivity.class).setup();
        if (System.getProperty("oaid") != null) {
            Settings.Global.putString(controller.get().getContentResolver(), "oaid", System.getProperty("oaid"));
        }

        post(ThirdActivityInterface.EVENT_LOGIN, ThirdActivityInterface.LOGIN_WECHAT, null);
        post(ThirdActivityInterface.EVENT_PAY, ThirdActivityInterface.LOGIN_ALIPAY, "app_id=2021000000000000&biz_content={\"total_amount\":\"6.00\"}");
        OaidActivity.getOaidAsync();

        // The Alipay answer comes back from the payment thread through the main looper.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("Unity").size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }
}
