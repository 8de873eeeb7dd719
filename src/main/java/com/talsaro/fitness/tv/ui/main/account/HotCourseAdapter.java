/*
 * Adapts the hot-course fragment's card list to StaggerAdapter. Each card's size comes from its
 * course, course group or local action model, and CardViewHolder binds each position. The item
 * count follows the fragment's dataSource. Every created item view reports focus changes to this
 * adapter, which forwards them to the fragment's listener when one is set.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.util.ViewSize;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.card.Card;
import com.talsaro.fitness.tv.ui.main.account.card.CardViewHolder;
import com.talsaro.fitness.tv.ui.widgets.recycleview.BaseViewHolder;
import com.talsaro.fitness.tv.ui.widgets.recycleview.StaggerAdapter;

class HotCourseAdapter extends StaggerAdapter implements View.OnFocusChangeListener {

    final HotCourseFragment fragment;

    public HotCourseAdapter(HotCourseFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected ViewSize getItemSize(int position) {
        // Width and height come from whichever nested model matches card.type. A type outside
        // these three cases returns null.
        Card card = fragment.dataSource.getCards().get(position);
        ViewSize size = null;
        switch (card.type) {
            case kCourse:
                size = new ViewSize(card.course.width,
                        card.course.height);
                break;
            case kCourseGroup:
                size = new ViewSize(card.courseGroup
                        .width, card.courseGroup.height);
                break;
            case kLocalAction:
                size = new ViewSize(card.localAction.width,
                        card.localAction.height);
                break;
        }

        return size;
    }

    @Override
    protected void bindHolder(BaseViewHolder holder, int position) {
        // The holder is cast to CardViewHolder, the only holder type onCreateViewHolder creates.
        if (holder instanceof BaseViewHolder) {
            ((CardViewHolder) holder).bindItem(fragment.dataSource.getCards
                    ().get(position));
        }
    }

    @Override
    protected boolean isItemFocusable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return fragment.dataSource.getCards().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_card_view,
                parent, false);
        // viewType is ignored and every item uses item_card_view. Registering this adapter routes
        // each item's focus changes to onFocusChange.
        view.setOnFocusChangeListener(this);
        return new CardViewHolder(fragment.getContext(), view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With no listener set, the focus event is dropped.
        if (fragment.listener != null) {
            fragment.listener.onItemFocusChange(v, hasFocus);
        }
    }
}
