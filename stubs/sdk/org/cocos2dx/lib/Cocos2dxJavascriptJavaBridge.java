// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge (not a Maven
// artifact). No JavaScript runs here: evalString logs the script, keeps it in `scripts` so tests can
// read what the game was sent, and returns 0.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String value) {
        Log.d("Cocos2dxJsBridge", "evalString: " + value);
        scripts.add(value);
        return 0;
    }
}
