/*
 * Declares how a card adapter creates a view holder for a parent, binds a holder to a position,
 * and reports its item count.
 */
package com.talsaro.fitness.tv.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface CardAdapterSpec<VH extends RecyclerView.ViewHolder> {
    public VH createViewHolder(ViewGroup parent);

    public void bindViewHolder(VH holder, int position);

    public int getCount();
}
