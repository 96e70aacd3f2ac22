/*
 * Tests the screens around login: the web dialog's cancel and load error, the exit tip for an
 * unknown game or no network, the maintenance notice, cloud login through a content provider, the
 * expired cloud login notice, the user center's two buttons, and the anti-addiction check answers.
 * Cloud is a test provider that records the paths it is queried with and returns its static
 * extras. shown finds an open dialog by the text of a TextView, and web and login drive the web
 * dialog's JavaScript bridge as the page would. setUp resets everything and registers u1 with
 * token tok.
 */
package com.m3839.sdk.login;

import static com.m3839.sdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.anti.listener.AntiCheckCallback;
import com.m3839.sdk.common.dialog.ConfirmDialog;
import com.m3839.sdk.common.dialog.SdkDialog;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.dialog.WebDialog;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.DialogHelper;
import com.m3839.sdk.common.util.UserCache;
import com.m3839.sdk.user.UserCenterManager;
import com.welvarex.pvsz.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Every query returns a cursor with no columns whose extras are the static Bundle, so a test
     * sets the answer through extras. With no extras, login falls back to the web dialog.
     */
    public static class Cloud extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance and the tests reach these
         * fields through the class.
         */
        static Bundle extras;
        static List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            paths.add(u.getPath());
            MatrixCursor c = new MatrixCursor(new String[0]);
            c.setExtras(extras);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    SdkServer.User user;

    @Before
    public void setUp() throws Exception {
        user = reset().user("u1", "tok", "Nick", 0);
        AntiManager.getInstance().resetCheck();
        UserCenterManager.getInstance().dialog = null;
        Cloud.extras = null;
        Cloud.paths.clear();
    }

    @After
    public void tearDown() { stop(); }

    /**
     * Counts log messages containing s; the tests use it to check how often a failure code was
     * logged.
     */
    static long logged(String s) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(s)).count();
    }

    /**
     * Returns the first dialog in DialogHelper's list that is showing and has a direct TextView
     * child with exactly this text, or null. Nested views are not searched.
     */
    static SdkDialog shown(String text) {
        for (SdkDialog d : DialogHelper.dialogs) {
            for (int i = 0; d.dialog.isShowing() && i < d.root.getChildCount(); i++) {
                if (d.root.getChildAt(i) instanceof TextView && text.equals(((TextView) d.root.getChildAt(i)).getText().toString())) return d;
            }
        }
        return null;
    }

    /**
     * Registers Cloud under the cloud authority for the game's package, then creates it so that
     * queries reach the instance.
     */
    static void cloud() {
        ProviderInfo pi = new ProviderInfo();
        pi.authority = "com.hykb.cloudgame";
        pi.name = Cloud.class.getName();
        pi.packageName = "com.welvarex.pvsz";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(pi);
        Robolectric.buildContentProvider(Cloud.class).create(pi);
    }

    /**
     * Calls the object the web dialog registered as sdkBridge, the route the page's JavaScript
     * takes, with uid, nick Nick, token tok, type 1 and code 100.
     */
    static void web(String uid) {
        WebDialog d = LoginController.SingletonHolder.INSTANCE.webDialog;
        ((WebDialog.SdkBridge) shadowOf(d.webView).getJavascriptInterface("sdkBridge"))
                .onResult("{\"userId\":\"" + uid + "\",\"nick\":\"Nick\",\"token\":\"tok\",\"loginType\":\"1\"}", 100, "");
    }

    /**
     * A full web login as u1 that waits until LoginManager holds the user.
     */
    static void login() {
        ClickUtils.lastClickTime = 0;
        AppActivity.hykbLogin("");
        web("u1");
        assertTrue(await(() -> LoginManager.getLoginUser() != null));
    }

    @Test
    public void webDialogCancelAndLoadErrorReportLoginCancel() {
        launch();
        // Two rounds: first the dialog is cancelled, then the WebView reports error -2. Each must
        // close the dialog and add one more log line with code 2104.
        for (int i = 1; i <= 2; i++) {
            ClickUtils.lastClickTime = 0;
            AppActivity.hykbLogin("");
            LoginWebDialog d = LoginController.SingletonHolder.INSTANCE.webDialog;
            // The login page is the server's sdk/login path with a query.
            assertTrue(shadowOf(d.webView).getLastLoadedUrl().startsWith(server.url() + "sdk/login?"));
            if (i == 1) d.dialog.cancel();
            else shadowOf(d.webView).getWebViewClient().onReceivedError(d.webView, -2, "", "");
            ShadowLooper.idleMainLooper();
            assertFalse(d.dialog.isShowing());
            assertEquals(i, logged("onLoginFailed ,code:2104"));
        }
    }

    @Test
    public void exitTipExitsOnConfirm() throws Exception {
        server.games.clear();
        // Round 0 runs with no games on the server. Round 1 resets, so the game is known again,
        // and removes the active network. Both rounds must show the tip, and confirming it must
        // finish the activity and kill the process.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                reset();
                shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
            }
            AppActivity a = launch();
            ((TipDialog) DialogHelper.dialogs.get(0)).confirmButton.performClick();
            assertTrue(a.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void maintenanceNoticeExitsOnConfirm() {
        // A maintenance answer for the known game: its message must appear as dialog text,
        // confirming it finishes the activity, and init logs error 2106 exactly once.
        server.maintenance(GAME, "今晚十点前维护", "");
        AppActivity a = launch();
        ((ConfirmDialog) shown("今晚十点前维护")).confirmButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, logged("onInitError code:2106"));
    }

    @Test
    public void cloudLoginUsesProviderExtrasElseLoginUi() {
        // While extras are null, login falls back to the web dialog. The extras then carry id,
        // token, type and nick under the same user_info_sdk_ keys the login app uses, and login
        // completes with nick Cloud without any UI.
        cloud();
        launch();
        AppActivity.hykbLogin("");
        assertTrue(LoginController.SingletonHolder.INSTANCE.webDialog.dialog.isShowing());
        Cloud.extras = new Bundle();
        for (String[] kv : new String[][] {{"id", "u1"}, {"token", "tok"}, {"type", "1"}, {"nick", "Cloud"}}) {
            Cloud.extras.putString("user_info_sdk_" + kv[0], kv[1]);
        }
        ClickUtils.lastClickTime = 0;
        AppActivity.hykbLogin("");
        assertTrue(await(() -> LoginManager.getLoginUser() != null));
        assertEquals("Cloud", LoginManager.getLoginUser().getNickName());
        assertTrue(scriptSent("cc.Loading.inst.changeLoginButton('')"));
    }

    @Test
    public void expiredCloudLoginShowsNoticeAndKillsGame() {
        AppActivity a = launch();
        // u1 logs in before the provider exists. Logging in again after the provider appears must
        // show the expired notice. Confirming it must query the provider's kill_ path for the
        // package and finish the activity.
        login();
        cloud();
        ClickUtils.lastClickTime = 0;
        AppActivity.hykbSwitchAccount("");
        web("u1");
        assertTrue(await(() -> shown("登录状态已失效，请重新启动以继续游戏") != null));
        ClickUtils.lastClickTime = 0;
        ((ConfirmDialog) shown("登录状态已失效，请重新启动以继续游戏")).confirmButton.performClick();
        assertTrue(Cloud.paths.contains("/kill_com.welvarex.pvsz"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void userCenterLogoutClearsLoginAndExitSends2005() {
        // Registering the game with 1 instead of 0 makes the user center show after login.
        server.game(GAME, "Game", 7, 1);
        AppActivity a = launch();
        login();
        // Cancel is the logout button: both the login and the cached user are cleared.
        UserCenterManager.getInstance().dialog.cancelButton.performClick();
        assertNull(LoginManager.getLoginUser());
        assertNull(UserCache.getUserInfo());
        login();
        // Confirm is the exit-game button: code 2005 is logged and the activity finishes.
        UserCenterManager.getInstance().dialog.confirmButton.performClick();
        assertEquals(1, logged("onLoginFailed ,code:2005"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void antiCheckFollowsEachAnswer() {
        // With fcm 1 the login starts the periodic anti check, and the test first waits for its
        // task to be queued.
        user.fcm = 1;
        AppActivity a = launch();
        login();
        AntiManager m = AntiManager.getInstance();
        assertTrue(await(() -> m.handler.hasCallbacks(m.checkTask)));
        user.anti = 2003;
        // Advancing the looper by one interval runs the check, which now answers 2003 and must log
        // the user out.
        ShadowLooper.idleMainLooper(AntiManager.INTERVAL, TimeUnit.MILLISECONDS);
        assertTrue(await(() -> LoginManager.getLoginUser() == null));
        user.anti = 2001;
        // The stored login is still valid, so this login takes the cached path without the web dialog.
        AppActivity.hykbLogin("");
        assertTrue(await(() -> LoginManager.getLoginUser() != null));
        StringBuilder got = new StringBuilder();
        AntiCheckCallback cb = new AntiCheckCallback() {
            public void onCheckStart() { got.append("start "); }
            public void onCheckPass() { got.append("pass "); }
            public void onCheckFail() { got.append("fail "); }
        };
        // Each round waits only for the first new callback: 2002 gives fail and 2001 gives start,
        // so the expected text is "fail start ".
        for (int code : new int[] {2002, 2001}) {
            user.anti = code;
            int n = got.length();
            m.startCheck(a, cb);
            assertTrue(await(() -> got.length() > n));
        }
        assertEquals("fail start ", got.toString());
    }
}
