package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BabuPlayerActivityTest {

    /**
     * Kept so a test can drive the later lifecycle steps, pause, stop and destroy, on the same
     * activity.
     */
    private ActivityController<BabuPlayerActivity> controller;
    private BabuPlayerActivity activity;

    @Before
    public void startActivity() {
        // ThirdEventManager keeps the first handler it is given, for the whole JVM.
        ReflectionHelpers.setStaticField(ThirdEventManager.class, "instance", null);
        // setup() runs create, start and resume, so every channel is already loaded and has logged
        // onStart and onResume before any test body runs.
        controller = Robolectric.buildActivity(BabuPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the message text only, in the order it was logged, so tests can compare exact
     * sequences with Arrays.asList.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Idling the main looper runs whatever the post queued on the handler; without it the
     * assertions that follow could run before the message was handled.
     */
    private static void post(int what, int channel, Object obj) {
        Example.post(what, channel, obj);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void startLoadsEveryChannelAndInitsIt() {
        assertTrue(activity.thirdActivityDic.get(ThirdActivityInterface.LOGIN_WECHAT) instanceof WechatActivity);
        assertTrue(activity.thirdActivityDic.get(ThirdActivityInterface.LOGIN_ALIPAY) instanceof AlipayActivity);
        assertTrue(activity.thirdActivityDic.get(ThirdActivityInterface.LOGIN_OAID) instanceof OaidActivity);
        assertNotNull(((WechatActivity) activity.thirdActivityDic.get(ThirdActivityInterface.LOGIN_WECHAT)).api);
        assertTrue(logs("wechat").contains("WechatActivity registerWechatApp true"));
        assertTrue(logs("alipay").contains("AlipayActivity InitSDK"));
        assertTrue(logs("oaid").contains("OaidActivity InitSDK"));
    }

    /**
     * With no WeChat package registered, both login and pay answer Unity at once with the status
     * -999, and pay sends no other payload.
     */
    @Test
    public void wechatWithoutTheAppTellsUnity() {
        post(ThirdActivityInterface.EVENT_LOGIN, ThirdActivityInterface.LOGIN_WECHAT, null);
        post(ThirdActivityInterface.EVENT_PAY, ThirdActivityInterface.LOGIN_WECHAT, "p|n|t|s|m");
        assertEquals(Arrays.asList("[AccountServiceWechat] OnLoginSucc -999|0|0",
                "[PurchaseServiceThirdPay] OnWxPayResult -999"), logs("Unity"));
    }

    /**
     * The auth request travels as the extras of the started intent, so SendAuth.Req is rebuilt
     * from them to check its scope and state.
     */
    @Test
    public void wechatLoginStartsWechatWithAnAuthRequest() {
        installWechat();
        post(ThirdActivityInterface.EVENT_LOGIN, ThirdActivityInterface.LOGIN_WECHAT, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(started.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_football", req.state);
    }

    /**
     * The pay order is split on "|" in the order prepayId, nonceStr, timeStamp, sign, partnerId;
     * for example, "prepay1|nonce2|1700000000|sign3|partner4" fills those five fields, and
     * packageValue is always "Sign=WXPay".
     */
    @Test
    public void wechatPaySendsTheOrderFieldsAsPayReq() {
        installWechat();
        post(ThirdActivityInterface.EVENT_PAY, ThirdActivityInterface.LOGIN_WECHAT, "prepay1|nonce2|1700000000|sign3|partner4");
        PayReq req = new PayReq();
        req.fromBundle(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals("prepay1", req.prepayId);
        assertEquals("nonce2", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("sign3", req.sign);
        assertEquals("partner4", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
    }

    @Test
    public void alipayPayAnswersUnityWithTheSdkStatus() throws InterruptedException {
        post(ThirdActivityInterface.EVENT_PAY, ThirdActivityInterface.LOGIN_ALIPAY, "app_id=1&biz_content={}");
        // Polls up to 200 times at 50 ms, about ten seconds, because the Alipay answer comes back
        // from the payment thread through the main looper; each pass idles the looper to deliver
        // it.
        for (int i = 0; i < 200 && logs("Unity").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("[PurchaseServiceThirdPay] OnPayResult 5000|"), logs("Unity"));
    }

    /**
     * Only resultStatus and result reach Unity, joined by "|", and memo is dropped; this map gives
     * "9000|{\"trade_no\":\"42\"}".
     */
    @Test
    public void alipayFlagHandsStatusAndResultToUnity() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "9000");
        result.put("result", "{\"trade_no\":\"42\"}");
        result.put("memo", "paid");
        post(ThirdActivityInterface.ALIPAY_FLAG, 0, result);
        assertEquals(Arrays.asList("[PurchaseServiceThirdPay] OnPayResult 9000|{\"trade_no\":\"42\"}"), logs("Unity"));
    }

    @Test
    public void oaidAnswersWithTheDeviceIdentifier() {
        Settings.Global.putString(activity.getContentResolver(), "oaid", "a1b2-c3");
        OaidActivity.getOaidAsync();
        assertEquals(Arrays.asList("[OaidServiceManager] OnOaidResult 0|a1b2-c3"), logs("Unity"));
        assertEquals("a1b2-c3", OaidActivity.getOaidSync());
    }

    /**
     * With no "oaid" setting, supportedOAID is false and the getter gets an IllegalStateException;
     * its string form, class name then message, follows "-1|".
     */
    @Test
    public void oaidWithoutAnIdentifierAnswersTheError() {
        OaidActivity.getOaidAsync();
        assertEquals(Arrays.asList("[OaidServiceManager] OnOaidResult -1|java.lang.IllegalStateException: this device has no OAID"),
                logs("Unity"));
    }

    /**
     * Alipay logs InitSDK twice, once from setup and once from this post. Channel 99 matches no
     * loaded channel, so neither logout nor login reaches anything and nothing goes to Unity.
     */
    @Test
    public void eventsReachOnlyTheChannelThatArg1Names() {
        post(ThirdActivityInterface.EVENT_INITSDK, ThirdActivityInterface.LOGIN_ALIPAY, null);
        post(ThirdActivityInterface.EVENT_LOGOUT, ThirdActivityInterface.LOGIN_OAID, null);
        post(ThirdActivityInterface.EVENT_LOGOUT, 99, null);
        post(ThirdActivityInterface.EVENT_LOGIN, 99, null);
        assertEquals(2, Collections.frequency(logs("alipay"), "AlipayActivity InitSDK"));
        assertTrue(logs("oaid").contains("OaidActivity Logout"));
        assertFalse(logs("alipay").contains("AlipayActivity Logout") || logs("wechat").contains("WechatActivity Logout"));
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void activityResultReachesEveryChannel() {
        // Called directly with request code 1 and an empty intent, and every channel is expected
        // to log it.
        activity.onActivityResult(1, BabuPlayerActivity.RESULT_OK, new Intent());
        assertTrue(logs("wechat").contains("WechatActivity onActivityResult"));
        assertTrue(logs("alipay").contains("AlipayActivity onActivityResult"));
        assertTrue(logs("oaid").contains("OaidActivity onActivityResult"));
    }

    @Test
    public void lifecycleReachesEveryChannel() {
        // Together with the start and resume already done by setup, this yields all five lifecycle
        // steps, checked for each channel under its lowercase tag.
        controller.pause().stop().destroy();
        for (String channel : new String[] {"Wechat", "Alipay", "Oaid"}) {
            for (String step : new String[] {"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
                assertTrue(logs(channel.toLowerCase()).contains(channel + "Activity " + step));
            }
        }
    }
}
