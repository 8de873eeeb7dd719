/*
 * Smooth scroller that moves at a fixed pace per pixel and asks the given
 * ScrollSpeedLinearLayoutManager for the direction toward the target position.
 */
package com.talsaro.common.widget.recycleview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class SpeedLimitedSmoothScroller extends LinearSmoothScroller {

    final ScrollSpeedLinearLayoutManager layoutManager;

    SpeedLimitedSmoothScroller(ScrollSpeedLinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    // 控制滚动速度，返回值为滚动每个像素所需的毫秒数
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        final float millisPerInch = 50.0f;// 每英寸50毫秒
        // Dividing by densityDpi gives milliseconds per pixel: at 480 dpi that is 50/480 ≈ 0.104
        // ms, so 1000 px takes about 104 ms.
        return millisPerInch / displayMetrics.densityDpi;

    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
