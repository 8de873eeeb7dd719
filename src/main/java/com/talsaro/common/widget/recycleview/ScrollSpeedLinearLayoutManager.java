/*
 * A linear layout manager whose smooth scroll to a position runs through a
 * SpeedLimitedSmoothScroller instead of the default scroller.
 */
package com.talsaro.common.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new SpeedLimitedSmoothScroller(this, recyclerView.getContext());

        // The target must be set before startSmoothScroll, because that call starts the scroller.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
