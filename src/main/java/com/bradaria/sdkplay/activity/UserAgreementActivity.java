package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bradaria.sdkplay.utils.CommonUtils;

public class UserAgreementActivity extends Activity {

    /**
     * 用户协议页面地址
     */
    private String urlUserAgreement = "https://agreement-web.example/userAgreement.html";

    private ImageView  closeBtn;
    private WebView    wvUserAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(this,  "activity_user_agreement"));

        closeBtn = findViewById(CommonUtils.getResourceById(this, "close_btn"));
        closeBtn.setOnClickListener(view -> GoNextActivity());

        wvUserAgreement = findViewById(CommonUtils.getResourceById(this, "wv_yhxy"));
        wvUserAgreement.loadUrl(urlUserAgreement);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        GoNextActivity();
        return true;
    }

    private void GoNextActivity() {
        Intent intent = getIntent();
        setResult(888, intent);
        finish();
    }

}
