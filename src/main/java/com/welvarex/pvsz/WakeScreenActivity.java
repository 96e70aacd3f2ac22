/*
 * Base class for activities that turn the screen on and appear over the lock screen. Subclasses
 * get these window flags from onCreate.
 */
package com.welvarex.pvsz;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public abstract class WakeScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
