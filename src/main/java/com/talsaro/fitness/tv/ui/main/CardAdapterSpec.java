package com.talsaro.fitness.tv.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface CardAdapterSpec {
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getCount();
}
