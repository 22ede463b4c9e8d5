/*
 * Shows the privacy policy web page in an immersive full-screen activity and returns to the caller
 * when closed. The close image and the back key both go through finishWithResult, which sets a
 * fixed result code with the launching intent before finishing.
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

public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CommonUtils.getResourceByLayout(this, "activity_privacy_policy"));

        //关闭按钮
        ImageView closeImage = findViewById(CommonUtils.getResourceById(this, "close_btn"));
        closeImage.setOnClickListener((v) -> {
            finishWithResult();
        });

        //隐私政策网页
        WebView webView = findViewById(CommonUtils.getResourceById(this, "wv_syxy"));

        String url = "https://sdkweb.example/privacy.html";
          webView.loadUrl(url);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time focus returns, because the system can clear these flags, for example
        // after a dialog. IMMERSIVE_STICKY needs API 19 (KITKAT) or later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
    }


    /**
     * 按下手机返回键时，逻辑跟点击关闭按钮相同
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            // Returning true consumes the key, so only finishWithResult handles the exit.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult(){
        // The caller receives result code 888, with the same intent this activity was started with
        // as the result data.
        setResult(888, getIntent());
        finish();
    }
}
