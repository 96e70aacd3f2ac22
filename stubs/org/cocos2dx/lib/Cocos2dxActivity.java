// Stand-in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity (the engine's host activity).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Builds its view from onCreateView and shows it; remembers itself for Cocos2dxHelper.getActivity.
 */
public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.sActivity = this;
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
