// Stand-in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge (Java -> JS engine bridge).
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * No JS engine runs here: each script is kept, in order, so a caller can read what the scripts got.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static void evalString(String value) {
        scripts.add(value);
    }
}
