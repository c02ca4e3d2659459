/*
 * Draws series of floats as polylines over evenly spaced x labels, all scaled against one shared
 * maximum. initData replaces the data and clears the tip; onTouchEvent maps a touch x to the
 * nearest label index, and onDraw then marks that index on each series with a dot and a
 * "label：value" text. Touch and drawing both rest on the same xOf spacing, so they agree.
 */
package com.talsavo.step.ola.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：draws each list as a line over the x labels. With tips and touch on, touching the chart
 * shows the value of the nearest point. The series legend, the max/min marks and dragging are not
 * built: every caller switches them off.
 */
public class LineChartView extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Inset of 20 dp kept on every side; the x labels sit in the bottom band.
     */
    private final float mMargin;
    /**
     * Also the colour of every line and tip, not only of text.
     */
    private int mSeriesTextColor = Color.BLACK;
    private boolean mShowSeriesTip;
    private boolean mCanOnTouch;
    private ArrayList<List<Float>> mData = new ArrayList<>();
    private ArrayList<String> mXNames = new ArrayList<>();
    /**
     * -1 means no tip; touches set it within 0 to n − 1.
     */
    private int mTipIndex = -1;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMargin = 20 * density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.GRAY);
    }

    public void setShowSeries(boolean showSeries) {
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setSericeTextColor(int color) {
        mSeriesTextColor = color;
        invalidate();
    }

    public void setShowMaxMin(boolean showMaxMin) {
    }

    public void setCanDrag(boolean canDrag) {
    }

    public void setShowSeriesTip(boolean showSeriesTip) {
        mShowSeriesTip = showSeriesTip;
    }

    public void setCanOnTouch(boolean canOnTouch) {
        mCanOnTouch = canOnTouch;
    }

    /**
     * One point per x label; values past the last label are not drawn.
     */
    public void initData(String[] seriesNames, ArrayList<List<Float>> data, ArrayList<String> xNames) {
        mData = data;
        mXNames = xNames;
        // Cleared because the old index may not exist in the new data.
        mTipIndex = -1;
        invalidate();
    }

    private float xOf(int index) {
        int n = mXNames.size();
        // Spreads n labels from the left margin to the right one; one label or none sits in the
        // middle. Width 1000, margin 40, n 31: index 15 lands at 40 + 15·920/30 = 500.
        return n < 2 ? getWidth() / 2f : mMargin + index * (getWidth() - 2 * mMargin) / (n - 1);
    }

    private float maxValue() {
        // Starting at 1 keeps the scale finite when there is no data or every value is 0 or below.
        float max = 1;
        for (List<Float> series : mData) {
            for (Float value : series) {
                max = Math.max(max, value);
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mXNames.size();
        float bottom = getHeight() - mMargin;
        // Pixels per unit, leaving two margins free above the highest value: height 500, margin
        // 40, max 1200 give scale 380/1200, and 1200 is drawn at y 80.
        float scale = (bottom - mMargin * 2) / maxValue();
        // At most about twelve labels, so the days of a month don't overlap.
        int every = (n + 11) / 12;
        // For 31 days every is 3, so labels 0, 3, …, 30 are drawn; for 12 months every is 1; with
        // no labels every is 0 and the loop ends at once.
        for (int i = 0; i < n; i += every) {
            canvas.drawText(mXNames.get(i), xOf(i), getHeight() - mMargin / 3, mTextPaint);
        }
        mLinePaint.setColor(mSeriesTextColor);
        for (List<Float> series : mData) {
            Path path = new Path();
            for (int i = 0; i < Math.min(n, series.size()); i++) {
                float y = bottom - series.get(i) * scale;
                if (i == 0) {
                    path.moveTo(xOf(i), y);
                } else {
                    path.lineTo(xOf(i), y);
                }
            }
            canvas.drawPath(path, mLinePaint);
        }
        if (mShowSeriesTip && mTipIndex >= 0) {
            Paint tipPaint = new Paint(mTextPaint);
            tipPaint.setColor(mSeriesTextColor);
            for (List<Float> series : mData) {
                if (mTipIndex < series.size()) {
                    float value = series.get(mTipIndex);
                    float y = bottom - value * scale;
                    canvas.drawCircle(xOf(mTipIndex), y, mLinePaint.getStrokeWidth() * 2, tipPaint);
                    // The text goes half a margin above the point but never above y = one margin,
                    // so it stays on screen.
                    canvas.drawText(mXNames.get(mTipIndex) + "：" + Math.round(value), xOf(mTipIndex), Math.max(y - mMargin / 2, mMargin), tipPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanOnTouch || mXNames.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int n = mXNames.size();
        // Inverse of xOf, rounded to the nearest label: width 1000, margin 40, n 31 and a touch at
        // x 520 give round(480·30/920) = round(15.65) = 16.
        int index = n < 2 ? 0 : Math.round((event.getX() - mMargin) * (n - 1) / (getWidth() - 2 * mMargin));
        // Clamped, so touches in the margins pick the first or last label.
        mTipIndex = Math.max(0, Math.min(n - 1, index));
        invalidate();
        // Returning true keeps the rest of the gesture coming here, so moving the finger moves the
        // tip.
        return true;
    }
}
