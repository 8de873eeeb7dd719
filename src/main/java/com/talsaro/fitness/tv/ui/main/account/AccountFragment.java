/*
 * Shows the logged-in account page: avatar, nickname and id, five fitness totals with units, a
 * horizontal list of recent play history and a logout button. onCreateView binds the views and
 * shows or hides the history area from the shared PlayHistory instance. It then subscribes to that
 * instance and starts two fetches, whose results return through the two onLoaded overloads.
 * History changes arrive in onChanged, which updates visibility and refreshes HistoryAdapter; the
 * observer is removed in onDestroyView. Logging out clears the account, calls Navigator.finishAll
 * and starts ActivityRoot.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.app.AppContext;
import com.talsaro.common.app.Navigator;
import com.talsaro.common.observer.Observable;
import com.talsaro.common.observer.Observer;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.model.FitnessStats;
import com.talsaro.fitness.tv.controller.model.FitnessStatsListener;
import com.talsaro.fitness.tv.controller.model.UserInfo;
import com.talsaro.fitness.tv.controller.model.UserInfoListener;
import com.talsaro.fitness.tv.controller.model.record.PlayHistory;
import com.talsaro.fitness.tv.ui.ActivityRoot;
import com.talsaro.fitness.tv.ui.base.ImageFragment;

public class AccountFragment extends ImageFragment
        implements View.OnClickListener, Observer,
        FitnessStatsListener, UserInfoListener {

    private SimpleDraweeView avatar;
    private TextView userName;
    private TextView uidLabel;

    private TextView burnCalSum;
    private TextView fitDayCount;
    private TextView fitTimes; // 健身总次数
    private TextView fitTimeSum; // 健身时长
    private TextView fitRewardCount; // 带了多少个奖

    private SimpleDraweeView background;

    private Button logoutButton;
    private RecyclerView historyRecycler;

    private View separator;

    /**
     * Holds the shared PlayHistory set in onCreateView. HistoryAdapter reads items through this
     * field, so it must be set before the list asks for items.
     */
    PlayHistory playHistory;

    private HistoryAdapter historyAdapter;

    /**
     * Each fetch takes this fragment as its callback, so results land in the matching onLoaded
     * overload. Both fetches run again on every onCreateView.
     */
    private void registerListeners() {
        new UserInfo().fetch(this);
        new FitnessStats().fetch(this);
    }

    private void bindViews(View rootView) {
        avatar = (SimpleDraweeView) rootView.findViewById(R.id.account_manage_user_avater);
        uidLabel = (TextView) rootView.findViewById(R.id.label_uid);
        // The id comes from AppState at bind time, and the user info fetch does not change it.
        uidLabel.setText(String.valueOf(AppState.getUid()));
        userName = (TextView) rootView.findViewById(R.id.account_manage_user_name);
        logoutButton = (Button) rootView.findViewById(R.id.account_manage_logout);
        background = (SimpleDraweeView) rootView.findViewById(R.id.image_bg);
        separator = rootView.findViewById(R.id.view_separate);

        if (logoutButton != null) {
            logoutButton.setOnClickListener(this);
        }

        // Each stat block reuses one layout with label_value and label_unit children. Only the
        // value views are kept as fields; the unit text is set once here.
        View burnCalSumLayout = rootView.findViewById(R.id.vg_burn_cal_sum);
        burnCalSum = (TextView) burnCalSumLayout.findViewById(R.id.label_value);
        TextView burnCalSumUnit = (TextView) burnCalSumLayout.findViewById(R.id.label_unit);
        burnCalSumUnit.setText("大卡");

        View fitDayCountLayout = rootView.findViewById(R.id.vg_fit_day_count);
        fitDayCount = (TextView) fitDayCountLayout.findViewById(R.id.label_value);
        TextView fitDayUnit = (TextView) fitDayCountLayout.findViewById(R.id.label_unit);
        fitDayUnit.setText("天");

        View fitTimesLayout = rootView.findViewById(R.id.vg_fit_times);
        fitTimes = (TextView) fitTimesLayout.findViewById(R.id.label_value);
        TextView fitTimeUnit = (TextView) fitTimesLayout.findViewById(R.id.label_unit);
        fitTimeUnit.setText("次");

        View fitTimeSumLayout = rootView.findViewById(R.id.vg_fit_time_sum);
        fitTimeSum = (TextView) fitTimeSumLayout.findViewById(R.id.label_value);
        TextView fitTimeSumUnit = (TextView) fitTimeSumLayout.findViewById(R.id.label_unit);
        fitTimeSumUnit.setText("分钟");

        View fitRewardCountLayout = rootView.findViewById(R.id.vg_fit_reward_count);
        fitRewardCount = (TextView) fitRewardCountLayout.findViewById(R.id.label_value);
        TextView fitRewardUnit = (TextView) fitRewardCountLayout.findViewById(R.id.label_unit);
        fitRewardUnit.setText("奖励");

        historyRecycler = (RecyclerView) rootView
                .findViewById(R.id.his_fit_course_recycler_view);
        historyRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps this fragment and reads playHistory through it.
        historyAdapter = new HistoryAdapter(this, rootView.getContext());
        historyRecycler.addItemDecoration(new SpacingDecoration(getContext().getResources()
                .getDimensionPixelSize(R.dimen.margin_left_16)));
        historyRecycler.setAdapter(historyAdapter);
    }

    /**
     * Values are shown as plain numbers, and the units come from the labels set in bindViews.
     */
    private void showFitnessStats(FitnessStats stats) {
        burnCalSum.setText(String.valueOf(stats.calories));
        fitDayCount.setText(String.valueOf(stats.fitnessDays));
        fitTimes.setText(String.valueOf(stats.fitnessTimes));
        fitTimeSum.setText(String.valueOf(stats.duration));
        fitRewardCount.setText(String.valueOf(stats.rewardCount));
    }

    private void showUserInfo(UserInfo info) {
        // A null or empty avatar URL skips loading and leaves the view's current image in place.
        if (!TextUtils.isEmpty(info.avatarUrl)) {
            showImage(avatar, info.avatarUrl);
        }
        userName.setText(info.nick);
    }

    private void updateHistoryVisibility() {
        if (playHistory.getItems().isEmpty()) {
            separator.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChanged(Observable observable) {
        // Called by PlayHistory on change. The separator and list are hidden together when there
        // are no items; the adapter refresh then shows at most four.
        if (playHistory.getItems().isEmpty()) {
            separator.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);
        }

        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaded(HttpResponse response, FitnessStats stats) {
        // On failure the server message is toasted and the stat views keep their previous text.
        if (response.isSuccess()) {
            showFitnessStats(stats);
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onLoaded(HttpResponse response, UserInfo userInfo) {
        // Only a successful response updates the name and avatar; a failure shows the message
        // instead.
        if (response.isSuccess()) {
            showUserInfo(userInfo);
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated against container for layout params but not attached, because the returned view
        // is what the fragment displays.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.vg_account_logined,
                container, false);

        // Order matters here. playHistory must be set before bindViews and updateHistoryVisibility
        // read it, and the observer is added only once the views it touches exist.
        playHistory = PlayHistory.getInstance();

        bindViews(rootView);
        updateHistoryVisibility();

        playHistory.addObserver(this);

        registerListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addObserver in onCreateView, so the shared PlayHistory stops calling
        // onChanged for views that are gone.
        playHistory.removeObserver(this);
    }

    // 退出登录，回到登录界面
    private void logout() {
        // logout is called only when the account manager reports a login, but the return to
        // ActivityRoot happens either way.
        if (AppState.getAccountManager().isLoggedIn()) {
            AppState.getAccountManager().logout();
        }

        Navigator.finishAll();

        Intent intent = new Intent(AppContext.getContext(), ActivityRoot.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the logout button's id is handled; any other click is ignored.
        switch (v.getId()) {
            case R.id.account_manage_logout:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
