package com.talsaro.fitness.tv.ui.widgets.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.talsaro.common.util.ViewSize;

/**
 * Adapter of a StaggerLayoutManager grid: each item says how many cells wide and high it is.
 */
public abstract class StaggerAdapter extends RecyclerView.Adapter {
    protected final Context context;

    public StaggerAdapter(Context context) {
        this.context = context;
    }

    /** the item's size in cells */
    protected abstract ViewSize getItemSize(int position);

    protected abstract void bindHolder(BaseViewHolder holder, int position);

    protected abstract boolean isItemFocusable();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setFocusable(isItemFocusable());
        bindHolder((BaseViewHolder) holder, position);
    }
}
