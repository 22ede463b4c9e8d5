/*
 * Shows a dialog whose WebView loads a fixed privacy page, keeping one registered instance at a
 * time through a static weak reference. InitDialog returns the registered dialog when it is still
 * alive and was built for the same context; otherwise it builds a new one, whose constructor
 * replaces the reference. onCreate inflates the layout, then sets up the WebView and the close
 * button. dismiss tears down the WebView and clears the reference, so the next InitDialog creates
 * a fresh dialog.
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

public class PrivacyPolicyDialog extends BaseDialog {

    /**
     * Weak, so the registry alone does not keep the dialog and its context alive; once it is
     * collected, InitDialog builds a new one.
     */
    private static WeakReference<PrivacyPolicyDialog> mInstance;

    /**
     * While an instance for this context is registered and not yet collected, the existing dialog
     * is returned.
     */
    public static PrivacyPolicyDialog InitDialog(Context context) {
        singleInstance(context);
        return mInstance.get();
    }

    private static void singleInstance(Context context) {
        PrivacyPolicyDialog dialog = mInstance == null ? null : mInstance.get();
        // Contexts are compared by identity, so a call from a different Activity gets its own
        // dialog and the earlier one is no longer registered.
        if (dialog == null || dialog.mContext != context) {
            // the constructor registers the new instance in mInstance
            new PrivacyPolicyDialog(context);
        }
    }

    private Context mContext;
    private WebView mWebView;

    private PrivacyPolicyDialog(Context context) {
        super(context);
        mContext=context;
        // Registering in the constructor means each new instance replaces the previous entry,
        // whether or not that one was dismissed.
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_agreement_act"));
        initView();
        initListener();
    }

    private void initView() {
        mWebView = findViewById(CommonUtils.getResourceById(mContext, "wv_syxy"));
        // A transparent background lets the dialog layout show through behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.loadUrl("https://sdkweb.example/privacy.html");
    }

    private void initListener() {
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
        // The WebView is torn down only after the dialog itself is dismissed.
        webViewClean();
        if (mInstance != null) {
            // Clearing the reference means a later InitDialog with the same context creates a new
            // dialog instead of returning this dismissed one.
            mInstance.clear();
            mInstance = null;
        }
    }

    private void webViewClean() {
        if (mWebView != null) {
            // Loading empty content, clearing history and form data, then detaching the view from
            // its parent before destroy releases the page; nulling mWebView makes a second dismiss
            // skip this block.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearFormData();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
