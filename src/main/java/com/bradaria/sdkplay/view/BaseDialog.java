package com.bradaria.sdkplay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * Base for the SDK dialogs. It uses the "MyDialogStyle" theme, is not cancelable, is centered with
 * no window background, ignores multi-touch, and listens for orientation from construction until
 * dismiss() or until its window is removed with the activity.
 */
public class BaseDialog extends Dialog {

    private OrientationEventListener mOrientationEventListener;
    private int                      mOrientation;
    private Context                  mContext;

    BaseDialog(Context context) {
        this(context, CommonUtils.getResourceByStyle(context, "MyDialogStyle"));
    }

    private BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Enabled in the constructor, before any show(). It is disabled in dismiss() or when the
        // window is detached, and nothing enables it again for a re-shown instance.
        addOrientationEventListener(context);
    }

    private void addOrientationEventListener(final Context context) {
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor reports unknown while the device lies flat.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                int nowOrientation = context.getResources().getConfiguration().orientation;
                // mOrientation is captured in show(). An unchanged configuration orientation
                // returns early.
                if (BaseDialog.this.mOrientation == nowOrientation) {
                    return;
                }
                isShowing();
            }
        };
        mOrientationEventListener.enable();
    }

    @Override
    public void show() {
        super.show();
        // Recorded after super.show(), so the baseline is the orientation at display time.
        mOrientation = mContext.getResources().getConfiguration().orientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogRule();

        setAnimation();
    }

    private void setAnimation() {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(CommonUtils.getResourceByStyle(mContext, "MyDialogAnimation"));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events with more than one pointer are consumed and never reach the content. Multi-finger
        // gestures therefore do nothing inside the dialog.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setDialogRule() {
        // This runs in onCreate on first show. It overrides any setCancelable(true) a subclass
        // makes before showing.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // With no window background, the layout's own background is the only frame drawn.
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }
}
