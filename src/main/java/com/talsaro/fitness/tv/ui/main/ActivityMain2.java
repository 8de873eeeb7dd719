/*
 * Shows the course cards of one course group in a rotating carousel, with a background that
 * follows the selected card. onCreate reads the group id from the intent, builds a CourseGroup,
 * wires the carousel and adapter, and registers as observer before loading. When data changes, the
 * carousel refreshes; a failed state shows a toast. A selection stores the card's background URL
 * and restarts a 300 ms Timer, so fast focus moves cause one background load, not one per card.
 * Clicks start playback through PlayerLauncher, and the account button opens the manage or QR
 * login screen by login state.
 */
package com.talsaro.fitness.tv.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsaro.common.app.Navigator;
import com.talsaro.common.observer.Observable;
import com.talsaro.common.observer.ObservableEntity;
import com.talsaro.common.observer.Observer;
import com.talsaro.common.observer.StateListener;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.utils.PlayerLauncher;
import com.talsaro.fitness.tv.controller.model.CourseGroup;
import com.talsaro.fitness.tv.controller.model.CourseItem;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.widgets.VgFadeInBackground;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMain2 extends ImageActivity
        implements Observer, StateListener, OnCardItemListener {

    private DisplayMetrics metrics;
    private VgCardGroupRotate carousel;
    private CourseAdapter adapter;
    /**
     * The group loaded in onCreate; selection and click positions index into its course list.
     */
    CourseGroup programList;

    /**
     * Replaced on each selection and cancelled in onDestroy.
     */
    private Timer timer;
    final Handler handler = new Handler();
    private long lastChangeTime = 0;

    /**
     * Background URL of the latest selected card, null until the first selection.
     */
    String currentImageUrl;
    @BindView(R.id.vg_background)
    protected VgFadeInBackground vgBackground;

    /**
     * The group id travels as the "group_id" extra and is read back in onCreate, with 0 when it is
     * missing.
     */
    public static void start(Context context, int groupId) {
        Intent intent = new Intent(context, ActivityMain2.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    void setBackground(final String url) {
        // Skips the update once the activity is finishing or destroyed, so views are not touched
        // after that.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        vgBackground.setImageUrl(url);
        timer.cancel();
    }

    // Delays the background change so quick focus moves don't reload it each time
    private void scheduleRefresh() {
        // Cancelling the old timer makes only the last selection count: selections at 0 ms and 200
        // ms leave a single task, which runs at 500 ms.
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new AutoScrollTask(ActivityMain2.this);
        timer.schedule(task, 300);
    }

    private void initMetrics() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void onItemClicked(int position) {
        List<CourseItem> courseItems = programList.getCourses();
        CourseItem courseItem = courseItems.get(position);
        PlayerLauncher.getInstance().play(this, courseItem);
    }

    @Override
    public void onChanged(Observable o) {
        // Any change in the observed group redraws the carousel.
        carousel.refresh();
    }

    @Override
    public void onStateChanged(ObservableEntity entity, boolean success, boolean pending, String message) {
        // Only failures reach the user; pending and successful states are ignored.
        if (!success) {
            showToast(message);
        }
    }

    @Override
    public void onItemSelected(int position) {
        List<CourseItem> courseItems = programList.getCourses();
        CourseItem courseItem = courseItems.get(position);

        // The first selection sets the background at once, so the screen is not blank for 300 ms;
        // later ones wait for the timer.
        if (currentImageUrl == null) {
            vgBackground.setImageUrl(courseItem.bgUrl);
        }
        currentImageUrl = courseItem.bgUrl;
        scheduleRefresh();
    }

    @OnClick(R.id.activity_main_account_about)
    protected void onAboutClicked() {
        Navigator.start(this, ActivityAbout.class);
    }

    @OnClick(R.id.activity_main_account_manage)
    protected void onAccountClicked() {
        // The login flag decides between the account management screen and the QR login screen.
        if (AppState.getAccountManager().isLoginFlag()) {
            Navigator.start(this, ActivityAccountManage.class);
        } else {
            Navigator.start(this, ActivityAccountWithoutLogin.class);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);

        int groupId = getIntent().getIntExtra("group_id", 0);
        programList = new CourseGroup(groupId);

        carousel = (VgCardGroupRotate) findViewById(R.id.vg_card_list);
        adapter = new CourseAdapter(this);
        carousel.setAdapter(adapter);
        carousel.setFocusable(true);
        carousel.setOnItemClickedListener(this);

        initMetrics();

        // The observer is added before load so no change notice from the load is missed.
        programList.addObserver(this);
        programList.load(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing the timer keeps a pending background task from running after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
