/*
 * Sizes a frame so its height follows its width through a width-to-height ratio, read from XML
 * attributes at inflation or set later through setWHRatio.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talsaro.common.R;

public class FixedWHRatioFrameLayout extends FrameLayout {
    /**
     * Width divided by height; the default of 1 gives a square.
     */
    private float aspectRatio = 1f;

    public FixedWHRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedWHRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    public FixedWHRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.FixedWHRatio);
        // A missing ratio attribute keeps the square default.
        aspectRatio = a.getFloat(R.styleable.FixedWHRatio_ratio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored, so any width bound from the parent becomes this frame's exact
        // width.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Height always follows the width through the fixed ratio
        int height = (int) (widthSize / aspectRatio);
        // For example, width 300 and ratio 1.5 give height 200; the int cast drops any fraction.
        measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, height);
    }

    public void setWHRatio(float ratio) {
        aspectRatio = ratio;
        // Triggers a fresh onMeasure with the new ratio.
        requestLayout();
    }
}
