/*
 * Shows the agreement page in a WebView inside a BaseDialog with one close button. InitDialog()
 * reuses the live instance in a static weak reference unless it was made for a different context;
 * in that case the private constructor builds a new one and registers itself. On dismiss the
 * WebView is blanked, detached and destroyed, and the weak reference is dropped, so the next
 * InitDialog() builds a fresh dialog.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.bradaria.sdkplay.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class AgreementDialog extends BaseDialog {

    private        Context                mContext;
    private static WeakReference<AgreementDialog> mInstance;
    private        WebView                          mWebView;

    public static AgreementDialog InitDialog(Context context){
        singleInstance(context);
        return mInstance.get();
    }

    private static void singleInstance(Context context) {
        AgreementDialog dialog = mInstance == null ? null : mInstance.get();
        // A new dialog is built when none is held, the held one was collected, or it was made for
        // another context. The constructor itself updates mInstance.
        if(dialog == null || dialog.mContext != context){
            new AgreementDialog(context);
        }
    }

    private AgreementDialog(Context context){
        super(context);
        mContext = context;
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_agreement_act"));
        initView();
        initListener();
    }

    private void initView(){
        mWebView = findViewById(CommonUtils.getResourceById(mContext,"wv_syxy"));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.loadUrl("http://agreement.example/agreement.html");
    }

    private void initListener(){
        Button close = findViewById(CommonUtils.getResourceById(mContext, "close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), which also disables BaseDialog's orientation listener.
        // Clearing mInstance makes the next InitDialog() create a new dialog.
        webViewClean();
        if(mInstance != null){
            mInstance.clear();
            mInstance = null;
        }
    }

    private void webViewClean() {
        if (mWebView != null) {
            // The page is replaced with empty content before history and form data are cleared and
            // the view is removed from its parent and destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearFormData();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

}
