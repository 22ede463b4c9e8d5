/*
 * Shows one full-screen loading dialog through static methods that share a single view, hint label
 * and dialog among all callers. show inflates a fresh layout, sets the hint when one is given,
 * dismisses any dialog already held and shows a new one. setText updates the hint of the most
 * recently inflated layout, and close dismisses and forgets the dialog. Any exception during show
 * leaves no dialog recorded.
 */
package com.bradaria.sdkplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.StringUtils;

public class LoadingDialog {

    /**
     * view and hintTextView keep pointing at the last inflated layout even after close, so getView
     * and setText still reach it once the dialog is gone.
     */
    private static View view;
    private static TextView hintTextView;
    private static Dialog mDialog;

    public static void show(Context context, String hint) {
        try {
            // A null or restricted context returns before any shared field changes, so a dialog
            // already showing stays up.
            if (context == null || context.isRestricted()) return;
            view = LayoutInflater.from(context).inflate(CommonUtils.getResourceByLayout(context,"bradaria_loading_dialog"), null);
            // With a null or empty hint the layout's own text is kept.
            hintTextView = view.findViewById(CommonUtils.getResourceById(context,"loading_hint_text"));
            if(!StringUtils.isNullOrEmpty(hint)) {
                hintTextView.setText(hint);
            }
            // Dismissing the held dialog first keeps at most one dialog tracked here; if dismiss
            // throws, the error is printed and the new dialog still replaces the reference.
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                    mDialog = null;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            mDialog = new Dialog(context, CommonUtils.getResourceByStyle(context,"CustomLoadingDialog"));

            // A touch outside closes the dialog without going through close, so mDialog keeps the
            // dismissed dialog until the next show or close.
            mDialog.setCanceledOnTouchOutside(true);

            mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.show();
        } catch (Exception e) {
            // Any exception from inflating, resource lookup or showing is swallowed and the
            // reference dropped, so a following close does nothing.
            mDialog = null;
        }
    }

    public static View getView() {
        return view;
    }

    public static void setText(String text) {
        if (hintTextView != null && text != null) {
            hintTextView.setText(text);
        }
    }

    public static void show(Context context, int resId) {
        // The string is resolved with context.getString before show runs its null check on the
        // context.
        show(context,context.getString(resId));
    }

    public static void close() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                mDialog = null;
            }
        }
    }
}
