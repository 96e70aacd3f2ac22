/*
 * Robolectric tests of the app shell: application start, AppActivity set-up, the static methods
 * game scripts call (log, toast, JS calls, reward ads, WeChat login), the WeChat entry activity,
 * the ad test tool, splash listeners, the request info factory and wake-screen window flags.
 * Results sent to the game are read from Cocos2dxJavascriptJavaBridge.scripts, a static list that
 * setUp clears together with AppActivity's static instance and adRewardManager. Results that
 * arrive later are collected with await, which pumps the main looper until the expected number of
 * scripts exists. Tests that use AppActivity's static methods first start an activity through
 * start().
 */
package com.welvarex.pvsz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welvarex.pvsz.gromre.config.AdSdkInitializer;
import com.welvarex.pvsz.gromre.util.AdRequestInfoFactory;
import com.welvarex.pvsz.wxapi.WXEntryActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * Prefix of every reward-ad result script; playAdRewardReportsPlayOrError expects it followed
     * by ('ok'), ('complete'), ('close') or ('error').
     */
    private static final String AD = "cc.ADMgr.inst.playRewardCall";

    /**
     * An empty subclass, so the window flags checked in wakeScreenSubclassGetsFlags can only come
     * from WakeScreenActivity's own code.
     */
    public static class Wake extends WakeScreenActivity {
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port, and the socket is closed at once, so sdk.server.url names
        // a loopback port with nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("sdk.server.url", "http://127.0.0.1:" + s.getLocalPort() + "/");
        }
        // These lists and fields are static and outlive a test, so each test starts with no
        // scripts and no AppActivity left over; appActivityRootSetsUpAndNonRootStopsEarly relies
        // on the nulls.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        AppActivity.instance = null;
        AppActivity.adRewardManager = null;
    }

    private static AppActivity start() {
        // Robolectric's setup runs create, start and resume, and a Robolectric activity is task
        // root by default, so the full root path of onCreate runs.
        return Robolectric.setupActivity(AppActivity.class);
    }

    /** Waits for n scripts; returns the ms waited. */
    private static long await(int n) throws InterruptedException {
        long t0 = System.currentTimeMillis();
        // At most 300 rounds of idling the main looper and sleeping 10 ms, about 3 s of sleep,
        // stopping as soon as n scripts exist; the sleeps let real time pass, which
        // callJsFunctionEscapesAndRunsAfter500ms measures.
        for (int i = 0; i < 300 && Cocos2dxJavascriptJavaBridge.scripts.size() < n; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The count must be exact: one idle round that adds more than n scripts fails here, as
        // does having fewer than n after the last round.
        assertEquals(n, Cocos2dxJavascriptJavaBridge.scripts.size());
        return System.currentTimeMillis() - t0;
    }

    @Test
    public void appStartSetsWebViewDirAndInitsAdSdk() {
        // Robolectric runs the application's onCreate before each test, so these statics already
        // hold its results; clearing them lets the second onCreate below be checked on its own.
        ReflectionHelpers.setStaticField(AdSdkInitializer.class, "initialized", false);
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sDataDirectorySuffix", null);
        GMMediationAdSdk.config = null;
        GMMediationAdSdk.started = false;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("com.welvarex.pvsz",
                ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix"));
        // startUp throws unless init stored a config first, so started being true also shows that
        // init ran before startUp.
        assertTrue(GMMediationAdSdk.started);
        assertEquals("YOUR_APP_ID", GMMediationAdSdk.config.appId);
    }

    @Test
    public void appActivityRootSetsUpAndNonRootStopsEarly() {
        AppActivity a = start();
        assertSame(a, AppActivity.instance);
        assertNotNull(AppActivity.adRewardManager);
        ViewGroup root = a.findViewById(android.R.id.content);
        assertTrue(root.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        // The activity above left the statics set; clearing them means the nulls asserted below
        // can only come from the second onCreate not setting them.
        AppActivity.instance = null;
        AppActivity.adRewardManager = null;
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class);
        // The shadow is changed before create(), because only create() runs here and it must
        // already see a task that is not root.
        shadowOf(c.get()).setIsTaskRoot(false);
        c.create();
        assertNull(AppActivity.instance);
        assertNull(AppActivity.adRewardManager);
    }

    @Test
    public void logAndToast() {
        start();
        AppActivity.android_log("hi");
        // The log call must write under this tag with the text prefixed by "cc_to_android_log: ",
        // e.g. "hi" gives "cc_to_android_log: hi".
        assertTrue(ShadowLog.getLogsForTag("PVSZ_TAG_PRE_AppActivity").stream()
                .anyMatch(l -> l.msg.equals("cc_to_android_log: hi")));
        AppActivity.appToast("t1");
        assertEquals("t1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callJsFunctionEscapesAndRunsAfter500ms() throws Exception {
        start();
        // The quote in the argument is escaped with a backslash inside single quotes: a'b becomes
        // f('a\'b'), which the Java literal below spells with a doubled backslash.
        AppActivity.callJsFunction("f", "a'b");
        // Checking for at least 490 ms allows 10 ms of slack on the 500 ms delay, the length of
        // one await sleep.
        assertTrue(await(1) >= 490);
        assertEquals("f('a\\'b')", Cocos2dxJavascriptJavaBridge.scripts.get(0));
    }

    @Test
    public void playAdRewardReportsPlayOrError() throws Exception {
        start();
        AppActivity.playAdReward("u1");
        // One played ad yields three scripts; they are sorted, so the test checks which results
        // arrive and not their order.
        await(3);
        List<String> got = new ArrayList<>(Cocos2dxJavascriptJavaBridge.scripts);
        Collections.sort(got);
        assertEquals(Arrays.asList(AD + "('close')", AD + "('complete')", AD + "('ok')"), got);

        // Cleared so that index 0 below is the script from the second call.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // With mAdRewardUnitId empty, exactly one ('error') script is expected instead of the
        // three above.
        AppActivity.mAdRewardUnitId = "";
        AppActivity.playAdReward("u2");
        await(1);
        assertEquals(AD + "('error')", Cocos2dxJavascriptJavaBridge.scripts.get(0));
    }

    @Test
    public void weChatInitAndLoginWithoutWeChat() {
        start();
        AppActivity.weChatInit();
        AppActivity.weChatLogin("st");
        // Robolectric's package manager lists no WeChat app, so the login above must return
        // without throwing and isWXAppInstalled reports false.
        assertFalse(AppActivity.wx_api.isWXAppInstalled());
    }

    @Test
    public void wxEntryHandsAuthCodeToScript() throws Exception {
        start();
        AppActivity.weChatInit();
        // Builds the extras of a WeChat response Intent: the SendAuth.Resp written into the Bundle
        // plus content, SDK version, sender package, command type and token key; under CHECK_SUM
        // it stores the bytes that com.tencent.mm.opensdk.channel.a.a.a returns for the same
        // content, version and package.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "c1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=x";
        int sdkVersion = Build.SDK_INT;
        extras.putString(ConstantsAPI.CONTENT, content);
        extras.putInt(ConstantsAPI.SDK_VERSION, sdkVersion);
        extras.putString(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
        extras.putInt("_wxapi_command_type", 1);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putByteArray(ConstantsAPI.CHECK_SUM,
                com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        WXEntryActivity w = Robolectric.buildActivity(WXEntryActivity.class, intent.putExtras(extras))
                .setup().get();
        // The entry activity finishes itself once setup has handled the Intent; the login script
        // is awaited, since it may arrive after setup returns, and must carry the code c1.
        assertTrue(w.isFinishing());
        await(1);
        assertEquals("cc.WeChatMgr.inst.weChatLoginResult('c1')",
                Cocos2dxJavascriptJavaBridge.scripts.get(0));
    }

    @Test
    public void testAdLoadsImageIntoToolView() {
        AppActivity a = start();
        a.testAd();
        // testAd shows a dialog whose content view holds the ImageView as its first child.
        ViewGroup root = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ImageView iv = (ImageView) root.getChildAt(0);
        // Glide keeps its Request in the tag of the view it loads into, so a Request tag shows
        // that the image loader handed this view to Glide.
        assertTrue(iv.getTag() instanceof Request);
    }

    @Test
    public void initSplashListenerSetsListeners() {
        AppActivity a = start();
        a.initSplashListener();
        // Both listener fields are private, so reflection reads them; the load-fail callback must
        // show the failure toast text asserted below.
        GMSplashAdLoadCallback cb = ReflectionHelpers.getField(a, "mGMSplashAdLoadCallback");
        assertNotNull(ReflectionHelpers.getField(a, "mSplashAdListener"));
        cb.onSplashAdLoadFail(new AdError(1, "x"));
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adRequestInfoFactoryMakesNewPangleInfo() {
        GMNetworkRequestInfo info = AdRequestInfoFactory.createPangleRequestInfo();
        assertTrue(info instanceof PangleNetworkRequestInfo);
        assertEquals("YOUR_AD_UNIT_ID", info.adUnitId);
        // Two calls must return distinct objects, so the factory hands out no shared instance that
        // one caller could change for another.
        assertNotSame(info, AdRequestInfoFactory.createPangleRequestInfo());
    }

    @Test
    public void wakeScreenSubclassGetsFlags() {
        Activity w = Robolectric.setupActivity(Wake.class);
        int f = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // Masking with f checks that both bits are set and ignores any other window flags.
        assertEquals(f, w.getWindow().getAttributes().flags & f);
    }
}
