package com.android.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.customdialog.R;

/**
 * A two-button prompt. The listeners are set as given, so a click does not dismiss the dialog by
 * itself; callers dismiss it in their listeners.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String title, String content,
                        View.OnClickListener cancelListener, View.OnClickListener confirmListener,
                        String cancelText, String confirmText) {
        super(context, R.style.Dialog);
        setContentView(R.layout.custom_dialog_layout);

        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);

        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(cancelListener);

        TextView confirm = (TextView) findViewById(R.id.dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(confirmListener);
    }
}
