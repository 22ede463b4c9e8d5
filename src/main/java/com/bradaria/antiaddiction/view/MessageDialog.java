/*
 * A single-instance plain message dialog, with two buttons that both close it. A static weak
 * reference tracks the live dialog, filled by the constructor and cleared by dismiss(). An isExit
 * dialog ends the process when either button is pressed.
 */
package com.bradaria.antiaddiction.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.antiaddiction.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class MessageDialog extends BaseDialog {

    private static WeakReference<MessageDialog> mInstance;
    private Context mContext;
    private String mMsgStr = "";
    private boolean mExit;

    private MessageDialog(Context context, String msg, boolean isExit) {
        super(context);
        mContext = context;
        mMsgStr = msg;
        mExit = isExit;
        // The constructor itself becomes the tracked instance, which InitDialog then reads back.
        mInstance = new WeakReference<>(this);
    }

    /**
     * An existing tracked dialog is returned unchanged, with the new msg and isExit ignored. One
     * that was collected, or whose activity is destroyed, is replaced first.
     */
    public static MessageDialog InitDialog(Context context, String msg, boolean isExit) {
        singleInstance(context, msg, isExit);
        return mInstance.get();
    }

    private static void singleInstance(Context context, String msg, boolean isExit) {
        MessageDialog dialog = mInstance == null ? null : mInstance.get();
        // A dialog built on a destroyed Activity is replaced. Other contexts are never judged
        // stale.
        if (dialog == null || (dialog.mContext instanceof Activity && ((Activity) dialog.mContext).isDestroyed())) {
            new MessageDialog(context, msg,isExit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text and button ids come from this layout, looked up by name.
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_message_dialog"));
        initView();
        initListener();
    }

    private void initView() {
        TextView tv_aa_msg = findViewById(CommonUtils.getResourceById(mContext, "tv_aa_msg"));
        tv_aa_msg.setText(mMsgStr);
    }

    private void initListener() {
        Button close = findViewById(CommonUtils.getResourceById(mContext, "close"));
        // This id is resolved through com.bradaria.sdkplay.utils.CommonUtils, not this package's
        // helper.
        Button messageClose = findViewById(com.bradaria.sdkplay.utils.CommonUtils.getResourceById(mContext, "messageClose"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mExit set, System.exit(0) never returns, so the dismiss() after it runs
                // only for non-exit dialogs.
                if (mExit) {
                    System.exit(0);
                }
                dismiss();
            }
        });
        messageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mExit) {
                    System.exit(0);
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the reference lets the next InitDialog call build a fresh dialog with new text.
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }
}
