/*
 * Holds one course row in the account history list. bind shows the course icon and name and keeps
 * the item. A click on the row then plays that kept item through PlayerLauncher, using the owning
 * fragment's context.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.model.CourseItem;
import com.talsaro.fitness.tv.controller.utils.PlayerLauncher;

class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final AccountFragment owner;

    SimpleDraweeView icon;
    TextView nameLabel;
    private View rootView;

    private CourseItem historyItem;

    public HistoryViewHolder(AccountFragment owner, View root) {
        super(root);
        this.owner = owner;
        this.rootView = root;

        icon = (SimpleDraweeView) root.findViewById(R.id.image_icon);
        nameLabel = (TextView) root.findViewById(R.id.label_course_name);
        root.setOnClickListener(this);
    }

    public void bind(CourseItem item) {
        historyItem = item;
        icon.setImageURI(item.iconUrl);
        nameLabel.setText(item.name);
    }

    @Override
    public void onClick(View v) {
        // Only the root registers this listener, so row clicks pass the check. bind must have run
        // first; otherwise historyItem is still null when play is called.
        if (v.getId() == rootView.getId()) {
            PlayerLauncher.getInstance().play(owner.getContext(), historyItem);
        }
    }
}
