/*
 * Base screen for the SDK's activities. It registers each instance with ActivityManagerImpl when
 * created, drops touch events that carry more than one pointer, and provides a clickHandler that
 * subclasses override to receive view clicks.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.bradaria.sdkplay.utils.CommonUtils;

public class BaseActivity extends Activity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so each subclass is registered before its own
        // onCreate body runs.
        ActivityManagerImpl.addActivity(this);
    }

    // Multi-touch events are swallowed
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only events carrying two or more pointers are dropped. The first finger's ACTION_DOWN,
        // and events after the extra fingers lift, still reach views normally.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Subclasses replace this method. They do not call super, so each one applies the fast-click
     * guard itself or not at all.
     */
    public void clickHandler(View view) {
        if (CommonUtils.isFastClick()) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
