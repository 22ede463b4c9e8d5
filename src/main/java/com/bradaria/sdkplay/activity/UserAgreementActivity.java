/*
 * Shows the user agreement page in a WebView in a full-screen window. It returns to the caller
 * with result code 888 and the launching intent whether the user taps the close button or presses
 * back.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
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
        closeBtn.setOnClickListener(view -> finishWithResult());

        // The page address is fixed in urlUserAgreement and is loaded as soon as the view is
        // found.
        wvUserAgreement = findViewById(CommonUtils.getResourceById(this, "wv_yhxy"));
        wvUserAgreement.loadUrl(urlUserAgreement);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time focus returns, because the system can bring its
        // bars back. API 19 is required for the sticky immersive flag.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finishWithResult();
        // Returning true consumes the back key, so the screen closes only through
        // finishWithResult.
        return true;
    }

    private void finishWithResult() {
        setResult(888, getIntent());
        finish();
    }

}
