/*
 * A single-instance message dialog for guest players, offering to close or to open the guest
 * binding screen. A static weak reference tracks the live dialog. Each constructor call registers
 * itself there, and dismiss() clears it, so the next InitDialog call builds a new one. When
 * created with isExit, either close button ends the whole process instead of only closing the
 * dialog.
 */
package com.bradaria.antiaddiction.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.antiaddiction.utils.CommonUtils;
import com.bradaria.sdkplay.activity.BindGuestActivity;

import java.lang.ref.WeakReference;

public class GuestMessageDialog extends BaseDialog {

    /**
     * Weak, so a dialog nothing else holds can be collected. The get() then returns null and is
     * treated as absent.
     */
    private static WeakReference<GuestMessageDialog> mInstance;
    private Context mContext;
    private String mMsgStr = "";
    private boolean mExit;

    private GuestMessageDialog(Context context, String msg, boolean isExit) {
        super(context);
        mContext = context;
        mMsgStr = msg;
        mExit = isExit;
        // Registering here is what lets InitDialog return the new dialog through mInstance.get().
        mInstance = new WeakReference<>(this);
    }

    /**
     * If a dialog is already tracked, msg and isExit are ignored and that dialog is returned. One
     * that was collected, or whose activity is destroyed, is replaced first.
     */
    public static GuestMessageDialog InitDialog(Context context, String msg, boolean isExit) {
        singleInstance(context, msg, isExit);
        return mInstance.get();
    }

    private static void singleInstance(Context context, String msg, boolean isExit) {
        GuestMessageDialog dialog = mInstance == null ? null : mInstance.get();
        // Only an Activity context can be judged stale. Any other context is kept for as long as
        // its dialog is reachable.
        if (dialog == null || (dialog.mContext instanceof Activity && ((Activity) dialog.mContext).isDestroyed())) {
            new GuestMessageDialog(context, msg,isExit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name from the dialog's own context.
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_bind_guest_message_dialog"));
        initView();
        initListener();
    }

    private void initView() {
        TextView tv_aa_msg = findViewById(CommonUtils.getResourceById(mContext, "guest_tv_aa_msg"));
        tv_aa_msg.setText(mMsgStr);
    }

    private void initListener() {
        Button close = findViewById(CommonUtils.getResourceById(mContext, "close"));
        Button messageClose = findViewById(CommonUtils.getResourceById(mContext, "guest_messageClose"));
        Button goBind = findViewById(CommonUtils.getResourceById(mContext, "guest_go_bind"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the process at once, so dismiss() below runs only when mExit
                // is false.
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

        goBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BindGuestActivity.class);
                // Passes the exit flag on, so the binding screen knows whether to end the app.
                intent.putExtra("isExit",mExit);
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the shared reference even if another dialog has replaced this one since.
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }
}
