/*
 * Exit confirmation screen with two buttons. Both buttons and the back and close views in
 * clickHandler only finish this activity. The exit button and clickHandler ignore clicks that
 * CommonUtils.isFastClick reports as too quick.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bradaria.sdkplay.utils.CommonUtils;

public class ExitActivity extends BaseActivity {

    private Button exitGame;
    private Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_exit_act"));
        initView();
        initListener();
    }


    private void initView() {
        exitGame = findViewById(CommonUtils.getResourceById(getApplicationContext(), "btn_exit_ensure"));
        cancel = findViewById(CommonUtils.getResourceById(getApplicationContext(), "btn_exit_cancel"));
    }

    private void initListener(){
        exitGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat click is ignored, so only the first of quick successive clicks
                // finishes the screen.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void clickHandler(View view) {
        // The fast-click guard runs before any id comparison, so a too-quick click on back or
        // close does nothing.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "back")) {
            finish();
        }
        else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close")) {
            finish();
        }
    }
}
