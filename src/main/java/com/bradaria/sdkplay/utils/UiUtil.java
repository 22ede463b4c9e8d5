package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradaria.newsdkplay.app.SDKServicesManager;

/**
 * Toasts in the bradaria_custom_toast layout. Every form posts to the main looper, so any thread
 * may call it. The forms without a Context use the SDK's activity, so the SDK must be initialised.
 */
public class UiUtil {

    public static void showToast(String msg) {
        showToast(SDKServicesManager.getInstance().initService().getActivity(), msg);
    }

    public static void showToast(int resId) {
        Context context = SDKServicesManager.getInstance().initService().getActivity();
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(context).inflate(CommonUtils.getResourceByLayout(context, "bradaria_custom_toast"), null);
                TextView text = view.findViewById(CommonUtils.getResourceById(context, "bradaria_toast"));
                text.setText(msg);
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    /**
     * Shows an error code from the servers as it is given.
     */
    public static void showToUser(Context context, String code) {
        showToast(context, code);
    }
}
