/*
 * Hosts the Cocos2d-x game and connects it to native services: rewarded video ads, the
 * LoginManager login SDK and WeChat OAuth. Results go back to the game only through
 * callJsFunction, which evaluates a one-argument JS call on the GL thread. Rewarded-ad results go
 * to cc.ADMgr.inst.playRewardCall as "ok", "click", "close", "complete" or "error". Shared state
 * sits in static fields (instance, adRewardManager, mAdRewardUnitId, wx_api), so the static entry
 * points work only after a task-root onCreate has run, and weChatLogin only after weChatInit.
 * playAdReward loads a rewarded ad, and the ad is shown as soon as its material is cached.
 */
package com.welvarex.pvsz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvarex.pvsz.gromre.manager.AdManager;
import com.welvarex.pvsz.gromre.manager.RewardAdManager;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.bean.LoginInfo;
import com.m3839.sdk.login.listener.InitListener;
import com.m3839.sdk.login.listener.LoginEventListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "PVSZ_TAG_PRE_" + AppActivity.class.getSimpleName();
    /**
     * Set only by a task-root onCreate. appToast, hykbLogin, hykbSwitchAccount and hykbInitSdk all
     * pass it to other calls as the activity.
     */
    public static AppActivity instance;
    /**
     * Created once in initAdReward. If onCreate returned early it stays null, and then
     * playAdReward loads nothing and sends no result to JS.
     */
    public static RewardAdManager adRewardManager;


// 微信登录
    public static String wx_appid = "YOUR_WECHAT_APP_ID";
    /**
     * Null until weChatInit runs, and weChatLogin uses it without a null check.
     */
    public static IWXAPI wx_api;

    public static void weChatInit() {
        // The context is the activity that Cocos2dxHelper currently holds, so the Cocos activity
        // must already exist.
        wx_api = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), wx_appid, true);

        // 向微信注册应用程序
        wx_api.registerApp(wx_appid);
    }

    /**
     * Static so that the static playAdReward can read it. It is filled from the gm_ad_reward_test
     * resource.
     */
    public static String mAdRewardUnitId;
    private FrameLayout mSplashContainer;
    /**
     * Becomes true on a load or cache callback and false on a load failure or after a show.
     * showRewardAd shows nothing while it is false.
     */
    private boolean mLoadSuccess;
    private AdManager adSplashManager;
    private String mAdUnitId = "";

    /**
     * Holds the uid last passed to playAdReward.
     */
    public static String userId = "";

    // android log
    public static void android_log(String msg){
        Log.e(TAG, "cc_to_android_log: " + msg);
    }

    // toast
    public static void appToast(String msg){
        // Uses instance as the context, so it depends on onCreate having set it.
        TToast.show(instance,msg);
    }

    // js call
    public static void callJsFunction(String funcName,String param){

        Log.d(TAG, "Enter the callJsFunction"+param);

        // 参数放在单引号字符串中传给 js，需转义反斜杠和单引号
        String escaped = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'");
        // For example, param it's is escaped to it\'s and the script becomes funcName('it\'s'). A
        // null param yields funcName('null'), because Java concatenates null as the text "null".
        final String script = funcName + "('"+escaped+"')";

        // The script runs 500 ms later on a new Timer thread and is then queued onto the GL
        // thread, where the JS engine must be called. The timer is cancelled as its one task
        // runs, so its thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask(){
            public void run(){
                timer.cancel();
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        Log.d(TAG, "call js success  ==  " + script);
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        };
        // Every call creates its own Timer, so two calls made close together run on separate
        // threads, each with its own 500 ms delay.
        timer.schedule(task, 500);
    }

    // 好游快爆初始化
    private void hykbInitSdk() {
        // The login listener is registered only inside the init success callback. If init fails,
        // no login events are handled here and nothing retries the init.
        LoginManager.initSdk(instance, "YOUR_HYKB_GAME_ID", 1, new InitListener() {
            public void onSucceed() {
                Log.d(TAG, "onInitClick onInitSuccess");
                // On a successful login, JS only gets changeLoginButton with an empty argument.
                // The user data reaches JS through a later hykbLogin call.
                LoginManager.setUserListener(new LoginEventListener() {
// 登录事件监听，监听登录成功或登录失败。
                    public void onLoginSucceed(LoginInfo loginInfo) {
                        // 登录成功。
                        callJsFunction("cc.Loading.inst.changeLoginButton","");
                        return;
                    }
                    public void onLoginFailed(int code, String msg) {
                        // 1.打印日志。
                        Log.d(TAG, "onLoginClick onLoginFailed ," + "code:" + code + "，message:" + msg);
                        //2.错误码为 2005 时关闭当前页面。
                        if (code == 2005) {
                            instance.finish();

                        }
                    }
                    public void onVerified(LoginInfo loginInfo) {
                        return;

                    }
                }

                );
            }

            public void onFailed(int code, String msg) {

                // A failed init is only logged.
                Log.d(TAG, "onInitClick onInitError code:" + code + "," + "message:" + msg);
            }

        });
    }

    // 好游快爆登录
    public static void hykbLogin(String msg){

        // If a user is already signed in, sends {"userid","usertype","nickname"} as a JSON string
        // to cc.WeChatMgr.inst.weChatLoginResult. Otherwise it starts the SDK login, which does
        // not return user data directly.
        if(LoginManager.getLoginUser()!=null){
            LoginInfo loginInfo=LoginManager.getLoginUser();
            if(loginInfo!=null){
                // If a JSONException is thrown, JS receives no result at all.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userid",loginInfo.getUserId());
                    jsonObject.put("usertype",loginInfo.getType());
                    jsonObject.put("nickname",loginInfo.getNickName());
                    String user=jsonObject.toString();
                    Log.e(TAG, "user is " + user);
                    callJsFunction("cc.WeChatMgr.inst.weChatLoginResult",user);
                } catch (JSONException e) {
                }
            }
        }
        else{
            LoginManager.login(instance);
        }
    }

     // 好游快爆切换账号
    public static void hykbSwitchAccount(String msg){
        if(LoginManager.getLoginUser()!=null){
            // Verification runs only for a signed-in user. With no user, the only response is a
            // toast.
            LoginManager.startVerification(instance);
        }else{
            ToastUtil.show(instance,"请先登录");
        }
    }

// 广告测试工具

    public void testAd(){
        // Supplies the test tool with an image loader that loads the URL string s into the
        // ImageView through Glide. It uses the application context, so the image request is tied
        // to the application rather than to this activity.
        com.bytedance.mtesttools.api.a.a(this, new com.bytedance.mtesttools.api.a.a_2() {
            @Override
            public void loadImage(ImageView imageView, String s) {
                Glide.with(AppActivity.this.getApplicationContext()).load(s).into(imageView);
            }
        });
    }

// 激励视频

    private GMSplashAdLoadCallback mGMSplashAdLoadCallback;
    private GMSplashAdListener mSplashAdListener;
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private GMRewardedAdListener mGMRewardedAdListener;
    private GMRewardAd mRewardAd;

    /**
     * Builds the load callback and the playback listener, then passes only the load callback to a
     * new RewardAdManager. The playback listener is attached to each ad later, in showRewardAd.
     */
    private void initAdReward() {
        mAdRewardUnitId = getResources().getString(R.string.gm_ad_reward_test);
        mGMRewardedAdLoadCallback = new GMRewardedAdLoadCallback() {
            /**
             * 广告请求成功
             */
            @Override
            public void onRewardVideoAdLoad() {
                // Both this callback and onRewardVideoCached set mLoadSuccess, but only the cached
                // callback shows the ad.
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");

            }

            // 广告素材缓存成功后展示广告
            @Override
            public void onRewardVideoCached() {

                mLoadSuccess = true;

                Log.d(TAG, "onRewardVideoCached....缓存成功");
                TToast.show(AppActivity.this, "激励视频素材缓存成功！");
                // Because the ad is shown from here, each playAdReward load that caches
                // successfully plays at once, with no separate show call.
                showRewardAd();

            }

            /**
             * 加载失败
             */
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message + ", mAdUnitId : " + mAdRewardUnitId);
                // A load failure reaches JS as "error", the same string used for failures while
                // showing or playing.
                callJsFunction("cc.ADMgr.inst.playRewardCall","error");
            }


        };

        ///// 广告的交互监听 ////

        mGMRewardedAdListener = new GMRewardedAdListener() {

            @Override
            public void onRewardClick() {
                /**
                 * 广告被点击后的回调
                 */
                Log.d(TAG, "onRewardClick");

                callJsFunction("cc.ADMgr.inst.playRewardCall","click");

            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                /**
                 * 广告播放达到激励条件回调
                 */
                Log.e(TAG, "onRewardVerify");
                // When the custom data carries isGroMoreServerSideVerify=true, the server-side
                // fields are logged before "ok" is sent. In both branches "ok" is sent whenever
                // customData is present.
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    Boolean rewardVerify = (Boolean) customData.get("isGroMoreServerSideVerify");
                    if (rewardVerify != null && rewardVerify) {
                        // The result of rewardVerify() is not used in this branch, and the reason,
                        // errorCode, gromoreExtra and transId values are only logged.
                        rewardItem.rewardVerify();

                        Integer reason = (Integer) customData.get("reason");
                        if (reason != null) {
                            Log.e(TAG, "rewardItem，开发者服务器回传的reason，开发者不传时为空： " + customData);
                        }
                        Integer errCode = (Integer) customData.get("errorCode");
                        if (errCode != null) {
                            String errMsg = (String) customData.get("errorMsg");
                            Log.e(TAG, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：" + "errorCode:" + errCode + ", errMsg: " + errMsg);
                        }

                        String ext = (String) customData.get("gromoreExtra");
                        Log.e(TAG, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + ext);

                        String transId = (String) customData.get("transId");
                        Log.e(TAG, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);

                        callJsFunction("cc.ADMgr.inst.playRewardCall","ok");
                    } else {
                        // Here rewardVerify() is called only for the log line, and "ok" follows
                        // whatever it returns.
                        Log.e(TAG, "onRewardVerify rewardItem isRewardVerify: " + rewardItem.rewardVerify());
                        callJsFunction("cc.ADMgr.inst.playRewardCall","ok");
                    }
                } else {
                    // With no custom data, this reward sends nothing to JS.
                    Log.e(TAG, "onRewardVerify customData is null");
                }

            }


            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
                // One playback can send several results to JS, such as "complete", "ok" and
                // "close", each as a separate callJsFunction call.
                callJsFunction("cc.ADMgr.inst.playRewardCall","close");
            }

            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow");
            }

            public void onRewardedAdShowFail(AdError adError) {
                // A null error skips both the toast and the "error" report to JS.
                if (adError == null) return;
                TToast.show(AppActivity.this, "激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message);
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
                callJsFunction("cc.ADMgr.inst.playRewardCall","error");
            }

            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }

            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
                callJsFunction("cc.ADMgr.inst.playRewardCall","complete");
            }

            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                callJsFunction("cc.ADMgr.inst.playRewardCall","error");
            }
        };
        /////////////// 初始化广告管理器 ////////////

        adRewardManager = new RewardAdManager(this, mGMRewardedAdLoadCallback);
    }

    /**
     * 加载激励视频广告，素材缓存成功后自动展示
     */
    public static void playAdReward(String uid) {
        Log.d(TAG, "playAdReward: "+uid);
        // userId is stored before the null check, so it changes even when no ad is loaded.
        userId = uid;
        if (adRewardManager != null) {
            // The unit id and the count 1 go to RewardAdManager. The ad is shown later, from
            // onRewardVideoCached.
            adRewardManager.loadAd(mAdRewardUnitId, 1);
        }
    }

    private void showRewardAd() {
        // Takes the ad the manager holds right now. It shows the ad only if mLoadSuccess is set
        // and the ad reports isReady, then clears mLoadSuccess so the same load cannot be shown
        // twice.
        mRewardAd = adRewardManager.getRewardAd();

        if (mLoadSuccess && mRewardAd != null) {
            if (mRewardAd.isReady()) {
                mRewardAd.setRewardAdListener(mGMRewardedAdListener);
                mRewardAd.showRewardAd(this);
                mLoadSuccess = false;
            } else {
                // This branch and the one below only show a toast. JS gets no result, so the game
                // hears nothing about this attempt.
                TToast.show(this, "当前广告不满足show的条件");
            }
        } else {
            TToast.show(this, "请先加载广告");
        }


    }

    // 广告页
    public void initSplashListener() {

        // Only builds and stores the splash load callback and interaction listener; no splash ad
        // is requested here.
        mGMSplashAdLoadCallback = new GMSplashAdLoadCallback() {

            /**
             * 广告拉取失败，开发者可以做其他的逻辑处理或者提示。
             */

            public void onSplashAdLoadFail(AdError adError) {
                TToast.show(AppActivity.this, "广告加载失败");
                Log.e(TAG, "load splash ad error : " + adError.code + ", " + adError.message);
            }

            @Override
            /**
             * 开屏广告拉取成功
             */
            public void onSplashAdLoadSuccess() {

                Log.e(TAG, "load splash ad success ");

                // adSplashManager 从未被创建，无法展示开屏广告
                throw new NullPointerException();
            }

            /**
             * 广告拉取超时
             */

            public void onAdLoadTimeout() {
            }
        };

        // 广告的交互监听
        mSplashAdListener = new GMSplashAdListener() {

            /**
             * 广告被点击
             */

            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            /**
             * 广告展示
             */

            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            /**
             * 广告展示失败
             */

            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "onAdShowFail: " + adError);
            }

            /**
             * 广告跳过，必须关闭页面，不然就阻塞在广告上了
             */

            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                // Both skip and dismiss end the splash by removing every child view of
                // mSplashContainer.
                mSplashContainer.removeAllViews();
            }

            /**
             * 广告倒计时结束，必须关闭页面，不然就阻塞在广告上了
             */

            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss");
                mSplashContainer.removeAllViews();
            }
        };

    }


// 微信登录
    public static void weChatLogin(String msg){
        Log.e(TAG, "weChatLogin");

        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // msg becomes the OAuth state, which WeChat sends back with the auth response so the
        // request can be matched. The scope snsapi_userinfo asks for the user's profile.
        req.scope = "snsapi_userinfo";
        req.state = msg;
        Log.e(TAG, "req is " + req);
        wx_api.sendReq(req);
    }



    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The EGL config asks for 5/6/5-bit RGB with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "AppActivity onCreate");
        // An instance that is not the task root stops here. The static instance keeps its earlier
        // value, and ads and login are not set up again.
        if (!isTaskRoot()) {
            return;
        }
        // Set before the calls below, because hykbInitSdk passes instance on.
        instance = this;
        // 激励视频
        initAdReward();


        hykbInitSdk();
    }

    /**
     * This and the lifecycle overrides that follow only call the Cocos2dxActivity versions and add
     * no behaviour of their own.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the default handling only; the new Intent is not read or stored here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
