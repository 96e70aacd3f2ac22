/*
 * reset starts a new SdkServer that knows the game and points the SDK at it through the
 * sdk.server.url property. It also puts back every static and singleton field the flow touches, so
 * no test sees state left by another. launch builds AppActivity through Robolectric and waits
 * until init answers either way. await and scriptSent poll with the main looper idled, so answers
 * the HTTP threads post there get run.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.DialogHelper;
import com.m3839.sdk.common.util.UserCache;
import com.welvarex.pvsz.AppActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Starts the server stand-in, resets the SDK's singletons and runs AppActivity as the game does. */
public class LoginTestSupport {
    public static final String GAME = "YOUR_HYKB_GAME_ID";
    public static SdkServer server;

    /** A fresh server knowing the game AppActivity inits (validity 7 days, no user center). */
    public static SdkServer reset() throws Exception {
        // Stops any server left by an earlier test before starting a new one.
        stop();
        server = new SdkServer();
        server.start();
        server.game(GAME, "Game", 7, 0);
        System.setProperty("sdk.server.url", server.url());
        AntiManager.getInstance().resetCheck();
        SdkInfo.getInstance().setInitialized(false);
        SdkInfo.getInstance().setFcm(0);
        SdkInfo.getInstance().setEjection(0);
        LoginController c = LoginController.SingletonHolder.INSTANCE;
        c.loginInfo = null;
        c.webDialog = null;
        c.limitDialog = null;
        c.loginCallback = null;
        LoginHelper.SingletonHolder.INSTANCE.callback = null;
        LoginHelper.SingletonHolder.INSTANCE.initResult = null;
        LoginManager.setUserListener(null);
        // Cleared by reflection, the same way the limit test sets it.
        ReflectionHelpers.setStaticField(LoginManager.class, "loginListener", null);
        LoginManager.setValidityDays(0);
        ClickUtils.lastClickTime = 0;
        DialogHelper.dialogs.clear();
        // Clears the whole prefs file, so no cached login carries over into the next test.
        UserCache.clearUser(RuntimeEnvironment.getApplication());
        AppActivity.instance = null;
        AppActivity.adRewardManager = null;
        // scriptSent searches this list, so it has to start empty.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        return server;
    }

    /** Creates AppActivity (its onCreate inits the SDK) and waits for the init answer. */
    public static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Init has answered when SdkInfo is initialized or a dialog shows, as it does for an
        // unknown game or maintenance.
        await(() -> SdkInfo.getInstance().isInitialized() || DialogHelper.isShowing());
        return activity;
    }

    /** Runs the main looper until the condition holds or 5 s pass (HTTP runs on other threads). */
    public static boolean await(BooleanSupplier done) {
        // 250 rounds of 20 ms give about 5 s, and the condition is checked after every idle. An
        // interrupt ends the wait as failed.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * True once this exact script text has reached the bridge, within the same 5 s limit.
     */
    public static boolean scriptSent(String script) {
        return await(() -> Cocos2dxJavascriptJavaBridge.scripts.contains(script));
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
