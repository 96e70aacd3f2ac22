/*
 * Runs the anti-addiction poll for the logged-in user on the main looper. startCheck begins a new
 * round and posts checkTask; checkTask calls check with the current round; check sends a GET whose
 * answer either ends the round through the callback or schedules checkTask again. The shared round
 * counter ties each answer to the round that sent it, so stopCheck, resetCheck or a new startCheck
 * makes late answers harmless.
 */
package com.m3839.sdk.anti;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.m3839.sdk.anti.listener.AntiCheckCallback;
import com.m3839.sdk.common.NetworkManager;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.env.EnvironmentConfig;
import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.bean.LoginInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Anti-addiction check. While a user is logged in and the grant's fcm (kept in SdkInfo) is
 * non-zero, it asks the push server's anti/check at an interval on the main looper: 1000 goes on
 * checking, 2001 calls onCheckStart, 2002 onCheckFail and 2003 onCheckPass, each ending the check.
 */
public class AntiManager {
    /**
     * One minute, in ms, between an answer that does not end the check (or a failed request) and
     * the next request.
     */
    public static final long INTERVAL = 60 * 1000;
    public String tag = "AntiManager";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;
    public AntiCheckCallback callback;
    /**
     * Raised by every start and stop, so an answer to a request of an earlier round is dropped.
     */
    public int round;

    /**
     * The round is read when the task runs, not when it is posted, so each request carries the
     * round current at send time.
     */
    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            check(round);
        }
    };

    public static class SingletonHolder {
        public static final AntiManager INSTANCE = new AntiManager();
    }

    public static AntiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * stopCheck runs first so an earlier poll is cancelled; for example, round 3 becomes 4,
     * check(4) is sent, and a late answer captured as 3 is dropped. post rather than postDelayed
     * makes the first request go out at once.
     */
    public void startCheck(Activity activity, AntiCheckCallback callback) {
        stopCheck();
        this.activity = activity;
        this.callback = callback;
        handler.post(checkTask);
    }

    /**
     * A request already in flight is not cancelled; its answer is ignored by the round comparison.
     * activity and callback are kept.
     */
    public void stopCheck() {
        round++;
        handler.removeCallbacks(checkTask);
    }

    public void resetCheck() {
        stopCheck();
        activity = null;
        callback = null;
    }

    /**
     * Returning here schedules nothing, so polling stays ended until startCheck is called again.
     */
    public void check(final int checkRound) {
        LoginInfo user = LoginManager.getLoginUser();
        if (user == null || SdkInfo.getInstance().getFcm() == 0) {
            Logger.info(tag, "no user under checks");
            return;
        }
        EnvironmentConfig config = NetworkManager.getInstance().getEnvironment().getPushConfig();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUserId());
        // The config's extra pair goes in as one more query parameter next to uid.
        Pair<String, String> param = config.param;
        params.put(param.first, param.second);
        NetworkManager.getInstance().getHttpClient().get(config.url + "anti/check", params, null, new HttpListener() {
            @Override
            public void onSuccess(String response) throws Exception {
                // An answer to an older round must neither call back nor reschedule, or two polls
                // would run side by side.
                if (checkRound != round) {
                    return;
                }
                int code = new JSONObject(response).optInt("code");
                Logger.info(tag, "anti check code:" + code);
                AntiCheckCallback cb = callback;
                switch (code) {
                    case 2001:
                        // The round is stopped before the callback, so a callback that calls
                        // startCheck starts a round that nothing here cancels afterwards.
                        stopCheck();
                        cb.onCheckStart();
                        break;
                    case 2002:
                        stopCheck();
                        cb.onCheckFail();
                        break;
                    case 2003:
                        stopCheck();
                        cb.onCheckPass();
                        break;
                    default:
                        // This covers 1000 and any other code, including a missing one, which
                        // optInt reads as 0.
                        handler.postDelayed(checkTask, INTERVAL);
                        break;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request does not end the check; the next round asks again.
                Logger.info(tag, "anti check onFailure code:" + code + ",msg:" + msg);
                // A failure of a stopped round must not restart the poll.
                if (checkRound == round) {
                    handler.postDelayed(checkTask, INTERVAL);
                }
            }
        });
    }
}
