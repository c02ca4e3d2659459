package com.talsavo.step.ola.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 相关搜索网格：measured at its full height, so the whole grid shows inside the scrolling page.
 */
public class RubbishGridView extends GridView {

    public RubbishGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
