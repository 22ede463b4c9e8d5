// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (not a Maven artifact).
// No GL surface or script engine runs here: runOnGLThread runs the task on the UI thread instead.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
