/*
 * Binds one Card into a focusable tile with a cover image, a name and an optional count line. A
 * click on the tile navigates according to the card's type. A course starts playback. A course
 * group opens ActivityMain2 with its group id. A local action is mapped through CourseFilter
 * either to the download guide or to ActivityMain2 with 0. bindItem stores the card in
 * currentItem, which onClick reads later, so a card must be bound before the tile is clicked.
 */
package com.talsaro.fitness.tv.ui.main.account.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.app.Navigator;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.card.Card;
import com.talsaro.fitness.tv.controller.card.CourseFilter;
import com.talsaro.fitness.tv.controller.card.CourseGroupItem;
import com.talsaro.fitness.tv.controller.card.LocalActionItem;
import com.talsaro.fitness.tv.controller.model.CourseItem;
import com.talsaro.fitness.tv.controller.utils.PlayerLauncher;
import com.talsaro.fitness.tv.ui.main.ActivityMain2;
import com.talsaro.fitness.tv.ui.main.activitys.ActivityAppDownloadGuider;
import com.talsaro.fitness.tv.ui.widgets.recycleview.BaseViewHolder;

public class CardViewHolder extends BaseViewHolder implements View.OnClickListener {
    private Card currentItem;
    private SimpleDraweeView coverImage;
    private TextView nameText;
    private TextView numText;
    private Context context;
    private View itemView;

    public CardViewHolder(Context context, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        // Making the tile focusable lets it take focus and receive clicks when navigating with a
        // remote or keypad.
        itemView.setFocusable(true);
        itemView.setOnClickListener(this);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.item_card_view_bg);
        nameText = (TextView) itemView.findViewById(R.id.item_card_view_name);
        numText = (TextView) itemView.findViewById(R.id.item_card_view_num);
    }

    private void handleLocalAction() {
        // Only kDownload and kAllCourse are handled; any other filter value falls through the
        // switch and the click does nothing.
        CourseFilter courseFilter = CourseFilter.fromValue(currentItem.localAction.action);
        switch (courseFilter) {
            case kDownload:
                Navigator.start(context, ActivityAppDownloadGuider.class);
                break;
            case kAllCourse:
                // The value 0 goes in the same argument that onClick fills with
                // courseGroup.groupId for group cards.
                ActivityMain2.start(context, 0);
                break;
        }
    }

    private void bindTrainingCard(CourseGroupItem item) {
        // With an empty or null URL the cover is left as it was, so a recycled holder keeps the
        // previous card's image.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            coverImage.setImageURI(item.iconUrl);
        }
        nameText.setText(item.name);
        // The count is made visible again here because the course and local-action binds hide it
        // on the same recycled view.
        numText.setVisibility(View.VISIBLE);
        // The course count is formatted through the num_trains string resource, which takes it as
        // its format argument.
        String s = context.getResources().getString(R.string.num_trains, item.courseCount);
        numText.setText(s);
    }

    private void bindCourseCard(CourseItem item) {
        if (!TextUtils.isEmpty(item.iconUrl)) {
            coverImage.setImageURI(item.iconUrl);
        }
        nameText.setText(item.name);
        numText.setVisibility(View.GONE);
    }

    public void bindItem(Card item) {
        currentItem = item;
        // For a type not listed, currentItem is still replaced but the views keep their old
        // contents.
        switch (item.type) {
            case kCourseGroup:
                bindTrainingCard(item.courseGroup);
                break;
            case kCourse:
                bindCourseCard(item.course);
                break;
            case kLocalAction:
                bindLocalAction(item.localAction);
                break;
        }
    }

    public void bindLocalAction(LocalActionItem item) {
        if (!TextUtils.isEmpty(item.iconUrl)) {
            coverImage.setImageURI(item.iconUrl);
        }
        nameText.setText(item.name);
        numText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The listener is registered only on itemView, so this id comparison matches the tile's
        // own clicks.
        if (v.getId() == itemView.getId()) {
            switch (currentItem.type) {
                case kCourse:
                    PlayerLauncher.getInstance().play(context, currentItem.course);
                    break;
                case kCourseGroup:
                    ActivityMain2.start(context, currentItem.courseGroup.groupId);
                    break;
                case kLocalAction:
                    handleLocalAction();
                    break;
            }
        }
    }
}
