/*
 * Shows the payment-finished screen from the layout "bradaria_pay_finish_act"; its OK button,
 * close button and Back key each just finish the activity, with no callback or result reported.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 支付结束
 */
public class PayFinishActivity extends BaseActivity {

    private Button mCloseBtn, mPayFinishOKBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(this, "bradaria_pay_finish_act"));
        mCloseBtn = findViewById(CommonUtils.getResourceById(this, "close"));
        mPayFinishOKBtn = findViewById(CommonUtils.getResourceById(this, "payFinishOKBtn"));
        initListener();
    }

    /**
     * Both buttons only close the screen; nothing is sent back to the game.
     */
    private void initListener() {
        mPayFinishOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        };

        mCloseBtn.setOnClickListener(clickListener);
    }

    /**
     * 按键down事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false after finishing so the Back key gets no further handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
