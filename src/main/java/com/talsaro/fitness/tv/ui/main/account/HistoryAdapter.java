/*
 * Feeds the account page's horizontal history list from the owning fragment's playHistory, showing
 * at most the first four items. Each row is inflated from item_card_fit_his and bound, by
 * position, to one history item through HistoryViewHolder.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.fitness.tv.R;

class HistoryAdapter extends RecyclerView.Adapter {

    final AccountFragment owner;
    LayoutInflater inflater;

    HistoryAdapter(AccountFragment owner, Context context) {
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    public HistoryViewHolder createHistoryHolder(ViewGroup parent, int index) {
        View v = inflater.inflate(R.layout.item_card_fit_his, parent, false);
        return new HistoryViewHolder(owner, v);
    }

    public void bindHistoryHolder(HistoryViewHolder holder, int index) {
        holder.bind(owner.playHistory.getItems().get(index));
    }

    @Override
    public int getItemCount() {
        // This is min(size, 4): seven items give 4, two give 2, and none gives 0.
        return owner.playHistory.getItems().size() < 4 ? owner.playHistory
                .getItems().size() : 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistoryHolder((HistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed as the index argument, which createHistoryHolder does not use, so
        // every row shares one layout.
        return createHistoryHolder(parent, viewType);
    }
}
