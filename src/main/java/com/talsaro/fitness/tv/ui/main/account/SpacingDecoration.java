/*
 * Gives each item view that has an adapter position a fixed right gap of spacing pixels. Views
 * reporting NO_POSITION get no offset.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
            outRect.right = spacing;
        }
    }
}
