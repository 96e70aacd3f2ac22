/*
 * Drives the whole login flow through AppActivity's static entry points against the SdkServer test
 * server. Each test checks what reaches the game's script bridge, the user cache and the dialogs.
 * The cases are init for a known and an unknown game, web login and its cache, incomplete user
 * data, app login through an activity result, cached login and its expiry, an unreadable cache,
 * the two limit answers, and account switching. setUp resets the SDK and server and registers user
 * u1 with token t1 and nick Nick1. HTTP answers come back on other threads and are posted to the
 * main looper, so the tests wait with await or scriptSent.
 */
package com.m3839.sdk.login;

import static com.m3839.sdk.login.LoginTestSupport.await;
import static com.m3839.sdk.login.LoginTestSupport.launch;
import static com.m3839.sdk.login.LoginTestSupport.scriptSent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.DialogHelper;
import com.m3839.sdk.common.util.UserCache;
import com.m3839.sdk.login.bean.LoginInfo;
import com.m3839.sdk.login.listener.LoginResultListener;
import com.welvarex.pvsz.AppActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The script the SDK sends the game after a successful login; the tests wait for it to appear
     * in the bridge's script list.
     */
    private static final String LOGGED_IN = "cc.Loading.inst.changeLoginButton('')";
    /**
     * The shared controller; the tests read and reset its public fields directly.
     */
    private final LoginController c = LoginController.SingletonHolder.INSTANCE;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.reset();
        server.user("u1", "t1", "Nick1", 1);
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop();
    }

    /**
     * Feeds the open web dialog a result as its page would: JSON with userId, nick, token and
     * loginType "1", and code 100.
     */
    private void webLogin(String user, String token, String nick) throws Exception {
        assertTrue(c.webDialog.dialog.isShowing());
        c.webDialog.onWebResult(new JSONObject().put("userId", user).put("nick", nick).put("token", token)
                .put("loginType", "1").toString(), 100, "");
    }

    /**
     * The extras the login app returns. u1, t1 and type 1 are fixed, and only the nick varies, so
     * an empty nick can be tested.
     */
    private static Intent appResult(String nick) {
        return new Intent().putExtra("user_info_sdk_id", "u1").putExtra("user_info_sdk_token", "t1")
                .putExtra("user_info_sdk_type", "1").putExtra("user_info_sdk_nick", nick);
    }

    @Test
    public void initSetsUserListener() {
        // launch runs AppActivity.onCreate, which inits the SDK; for a known game this must leave
        // SdkInfo initialized and a user listener set.
        launch();
        assertTrue(SdkInfo.getInstance().isInitialized());
        assertNotNull(LoginManager.getUserListener());
    }

    @Test
    public void unknownGameShowsExitTip() {
        // With no games on the server, init stays off, no listener is set, and the first dialog
        // recorded is a showing SpecialPackageDialog.
        server.games.clear();
        launch();
        assertFalse(SdkInfo.getInstance().isInitialized());
        assertNull(LoginManager.getUserListener());
        assertTrue(DialogHelper.dialogs.get(0) instanceof SpecialPackageDialog && DialogHelper.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void webLoginCachesUserThenSendsIt() throws Exception {
        launch();
        AppActivity.hykbLogin("");
        assertTrue(shadowOf(c.webDialog.webView).getLastLoadedUrl().contains("?orientaion=2&"));
        webLogin("u1", "t1", "Nick1");
        assertTrue(scriptSent(LOGGED_IN));
        // The web result is cached as userId|type|token.
        assertEquals("u1|1|t1", UserCache.getUserInfo());
        assertEquals("Nick1", c.loginInfo.getNickName());
        assertNotNull(c.loginInfo.accessToken);
        // A second hykbLogin while logged in opens no dialog. It sends the user to the game as a
        // JSON string through another script.
        AppActivity.hykbLogin("");
        assertTrue(scriptSent("cc.WeChatMgr.inst.weChatLoginResult('{\"userid\":\"u1\",\"usertype\":\"1\",\"nickname\":\"Nick1\"}')"));
    }

    @Test
    public void webLoginWithoutFullUserDataEndsTheFlow() throws Exception {
        // u4 has an empty token, yet its login still succeeds at the end, so an empty token alone
        // does not count as incomplete data.
        server.user("u4", "", "N4", 1);
        launch();
        String failed = "onLoginFailed ,code:" + StatusBean.userDataError().getCode();
        // Both a JSON with only userId and an empty string must end the flow with the user-data
        // error logged, giving two log lines in total.
        for (String json : new String[] {"{\"userId\":\"u1\"}", ""}) {
            // Zeroing ClickUtils.lastClickTime before each repeated call keeps the quick repeats
            // from being dropped as double clicks.
            ClickUtils.lastClickTime = 0;
            AppActivity.hykbLogin("");
            c.webDialog.onWebResult(json, 100, "");
        }
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.contains(failed)).count());
        ClickUtils.lastClickTime = 0;
        AppActivity.hykbLogin("");
        webLogin("u4", "", "N4");
        assertTrue(scriptSent(LOGGED_IN));
    }

    @Test
    public void appLoginRejectsEmptyFieldThenLogsIn() {
        // Registers the login app's authorize activity, so that hykbLogin starts that activity for
        // a result instead of opening the web dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        ShadowActivity a = shadowOf(launch());
        AppActivity.hykbLogin("");
        ShadowLooper.idleMainLooper();
        // Delivers the app's result for the activity the SDK started; an empty nick must be
        // rejected.
        a.receiveResult(a.getNextStartedActivityForResult().intent, 100, appResult(""));
        String code = String.valueOf(StatusBean.userDataError().getCode());
        // The rejection must reach the server as exactly one report whose errorCode is the
        // user-data error code.
        assertTrue(await(() -> server.reports.size() == 1 && code.equals(server.reports.get(0).params.get("errorCode"))));
        ClickUtils.lastClickTime = 0;
        AppActivity.hykbLogin("");
        a.receiveResult(a.getNextStartedActivityForResult().intent, 100, appResult("Nick1"));
        assertTrue(scriptSent(LOGGED_IN));
        // The app path never creates a web dialog.
        assertNull(c.webDialog);
    }

    @Test
    public void cachedLoginSkipsUiUntilExpired() {
        launch();
        UserCache.saveUser("u1", "1", "t1");
        UserCache.saveNick("Nick1");
        long now = System.currentTimeMillis() / 1000;
        // A stored login 60 s old is well inside the 7-day validity the test game is registered
        // with, so no UI is shown.
        UserCache.saveLoginTime(now - 60);
        AppActivity.hykbLogin("");
        assertTrue(scriptSent(LOGGED_IN));
        assertNull(c.webDialog);
        // Clearing the in-memory user makes the next call read the cache again instead of treating
        // the user as logged in.
        c.loginInfo = null;
        // At 8 days old the stored login is past the 7-day validity, so login falls back to the
        // web dialog.
        UserCache.saveLoginTime(now - 8 * 86400);
        ClickUtils.lastClickTime = 0;
        AppActivity.hykbLogin("");
        assertTrue(c.webDialog.dialog.isShowing());
    }

    @Test
    public void unreadableCachedLoginTakesWebLogin() {
        launch();
        long now = System.currentTimeMillis() / 1000;
        // Raw values written past UserCache: an empty user string, then "u1|1" with only two
        // parts. Neither yields an id, a type and a token, so both must open the web dialog even
        // though the login time is recent.
        String[][] stored = {{"", "0"}, {"u1", "1"}};
        for (String[] s : stored) {
            RuntimeEnvironment.getApplication().getSharedPreferences("hykb_login", Context.MODE_PRIVATE).edit()
                    .putString("user", s[0]).putInt("fcm", Integer.parseInt(s[1])).putLong("login_time", now - 60).commit();
            // Cleared so that the assertion sees a dialog created in this round.
            c.webDialog = null;
            ClickUtils.lastClickTime = 0;
            AppActivity.hykbLogin("");
            assertTrue(c.webDialog.dialog.isShowing());
        }
    }

    @Test
    public void limitDialogActions() throws Exception {
        // u2 gets answer 2002 and u3 gets 2003, each with its own message; the listener put in by
        // reflection collects the failure codes.
        server.user("u2", "t2", "N2", 1).limit = 2002;
        server.users.get("u2").limitMsg = "limited";
        server.user("u3", "t3", "N3", 1).limit = 2003;
        server.users.get("u3").limitMsg = "retry later";
        List<Integer> codes = new ArrayList<>();
        ReflectionHelpers.setStaticField(LoginManager.class, "loginListener", new LoginResultListener() {
            public void onLoginResult(boolean success, int code, LoginInfo info) {
            }

            public void onFailure(int code, String msg) {
                codes.add(code);
            }

            public void onResult(int code, String msg) {
            }
        });
        AppActivity activity = launch();
        AppActivity.hykbLogin("");
        webLogin("u2", "t2", "N2");
        assertTrue(await(() -> c.limitDialog != null && "limited".equals(c.limitDialog.content)));
        ClickUtils.lastClickTime = 0;
        // Confirming the 2002 dialog ends that login, and the next web login is fed straight in.
        c.limitDialog.confirmButton.performClick();
        webLogin("u3", "t3", "N3");
        assertTrue(await(() -> "retry later".equals(c.limitDialog.content)));
        // For 2003 the confirm button shows the retry label.
        assertEquals(activity.getString(R.string.login_limit_retry), c.limitDialog.confirmText);
        // Calls the dialog's action handler directly with 20005 before the cancel click.
        LimitDialog.handleAction(c.limitDialog, 20005);
        ClickUtils.lastClickTime = 0;
        c.limitDialog.cancelButton.performClick();
        // The listener must have received limitClosed's code and then userExit's code, in the
        // order of the two clicks, and the cancel must close the dialog and finish the activity.
        assertEquals(Arrays.asList(StatusBean.limitClosed().getCode(), StatusBean.userExit().getCode()), codes);
        assertFalse(c.limitDialog.dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccount() throws Exception {
        launch();
        // Switching accounts with nobody logged in shows a toast; ToastUtil posts it, so the
        // looper is idled before the check.
        AppActivity.hykbSwitchAccount("");
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        server.user("u2", "t2", "N2", 1);
        // Sets a logged-in user directly, so the switch goes on to the web dialog without a real
        // first login.
        c.loginInfo = new LoginInfo("u1", "Nick1", "1", "t1");
        AppActivity.hykbSwitchAccount("");
        webLogin("u2", "t2", "N2");
        assertTrue(await(() -> "u2".equals(c.loginInfo.getUserId())));
        // The new account replaces the cached user string.
        assertEquals("u2|1|t2", UserCache.getUserInfo());
    }
}
