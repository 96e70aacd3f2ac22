/*
 * Runs LoginTestSupport.reset, launch and stop in that order around one check: once AppActivity is
 * launched, the login SDK's user listener must be set. The printed line also reports whether the
 * launched activity is AppActivity.instance, what SdkInfo says about initialization, and the
 * server URL, but only the listener is asserted, so the test passes even if those values are
 * false.
 */
package com.welvarex.pvsz;

import static org.junit.Assert.assertTrue;

import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the host (Robolectric) creates App and resumes AppActivity as task
 * root, with the login server stand-in on loopback and sdk.server.url pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        LoginTestSupport.reset();
        // launch returns the activity it started, and comparing it with AppActivity.instance shows
        // whether onCreate registered that same object.
        AppActivity activity = LoginTestSupport.launch();
        System.out.println("AppActivity resumed as task root: " + (AppActivity.instance == activity)
                + ", login SDK initialized: " + SdkInfo.getInstance().isInitialized()
                + ", user listener set: " + (LoginManager.getUserListener() != null)
                + ", server: " + LoginTestSupport.server.url());
        assertTrue(LoginManager.getUserListener() != null);
        LoginTestSupport.stop();
    }
}
