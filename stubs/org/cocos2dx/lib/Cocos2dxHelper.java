// Stand-in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxHelper.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    /** Set by Cocos2dxActivity.onCreate. */
    static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }
}
