/*
 * Defines an EditText subclass whose drawing is left to the base class: onDraw only calls
 * super.onDraw, and the two-argument constructor builds a stroke Paint coloured from the
 * underline_color resource, looked up by name.
 */
package com.bradaria.sdkplay.open.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 功能描述:
 * <p/>
 * <p>1. 重写EditText </p>
 */
public class UnderLineEditText extends EditText {

    public UnderLineEditText(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is dropped, so inflation with a style attribute behaves like the two-argument
        // constructor.
        this(context, attrs);
    }

    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(CommonUtils.getResourceByColor(context, "underline_color")));
    }

    public UnderLineEditText(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
