/*
 * Base class for the SDK dialogs. It applies the named theme and animation styles, keeps the
 * dialog centered with no window background and no cancel, and ignores multi-finger touches. It
 * records the screen orientation each time the dialog is shown. An orientation listener runs from
 * construction until dismiss() disables it.
 */
package com.bradaria.antiaddiction.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import com.bradaria.antiaddiction.utils.CommonUtils;

/*
  * 描述：SDK弹窗公共父类dialog
 */

public class BaseDialog extends Dialog {
	/**
	 * Set in show() after the dialog appears, and compared with the current configuration on each
	 * sensor update.
	 */
	private int mOrientation;
	private Context mContext;

	private OrientationEventListener mOrientationEventListener;

	BaseDialog(Context context) {
		// Resolves the theme by name at run time, and a missing style resolves to 0.
		this(context, CommonUtils.getResourceByStyle(context, "BradariaAaActivityTheme"));
	}

	private BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		addOrientationEventListener(context);
	}

	private void addOrientationEventListener(Context context) {
		// Sensor updates arrive while the listener is enabled. The ones marked unknown, such as a
		// device lying flat, are dropped before the configuration is read.
		mOrientationEventListener =
				new OrientationEventListener(context) {

					@Override
					public void onOrientationChanged(int orientation) {
						if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
							return;
						}
						Configuration config = context.getResources().getConfiguration();
						int newOrientation = config.orientation;
						if (mOrientation == newOrientation) {
							return;
						}

						isShowing();

					}
				};

		// Enabled in the constructor, so updates start before show(). Only dismiss() disables it.
		mOrientationEventListener.enable();
	}

	@Override
	public void show() {
		super.show();
		mOrientation = mContext.getResources().getConfiguration().orientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, when the window is available, so the style set here reaches
		// the window.
		setDialogRule();
		setAnimation();
	}

	private void setAnimation() {
		if (getWindow() != null) {
			getWindow().setWindowAnimations(CommonUtils.getResourceByStyle(mContext, "MyDialogAnimation"));
		}
	}

	/**
	 * 防止双指操作弹框
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes any event with two or more pointers, so no child view sees it.
		if (ev.getPointerCount() > 1) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置样式：不可取消、居中显示、无窗口背景 *
	 */
	private void setDialogRule() {
		// Back presses and outside touches cannot close the dialog, so only the subclasses'
		// buttons dismiss it.
		setCancelable(false);

		Window window = getWindow();
		if (window != null) {
			// 居中显示
			window.setGravity(Gravity.CENTER);
			// 清除弹窗窗口的背景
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
		// Stops the sensor updates started in the constructor.
		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}

	}

}
