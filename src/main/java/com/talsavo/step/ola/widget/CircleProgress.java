/*
 * A TextView that draws a stroked ring in its text colour behind its centred number.
 */
package com.talsavo.step.ola.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆环计步：a ring with the step count in its middle.
 */
public class CircleProgress extends TextView {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(getCurrentTextColor());
        setValue(0);
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the circle's path, so half its width comes off each side to
        // keep the ring inside the view: a 200 px square with a 24 px stroke gives radius 88.
        float radius = (Math.min(getWidth(), getHeight()) - mRingPaint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mRingPaint);
        // Drawn after the ring, so the number sits on top of it.
        super.onDraw(canvas);
    }
}
