package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The two exit dialogs are hooks with empty defaults; AppActivityEx overrides
 * them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void ShowExitDialog() {
    }

    public void showExitMingameBackDialog() {
    }
}
