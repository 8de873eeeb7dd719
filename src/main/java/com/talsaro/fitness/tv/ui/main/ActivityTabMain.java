/*
 * Main TV screen: a radio-group tab bar kept in step with a ViewPager of fragments. Index 0 of
 * both is the account ("mine") tab, and each TabList tab adds one button and one HotCourseFragment
 * after it. onCreate builds the views, then the data (tab buttons and fragments), then the pager,
 * so the default-tab selection finds the buttons already built. When the TabList reports a change
 * through onChanged, buttons and fragments are rebuilt and the pager is refreshed, but the default
 * tab is chosen only on the first change. EventBus events swap the account fragment on login,
 * refresh the pager on pushed data and request run targets again on rewards while logged in.
 */
package com.talsaro.fitness.tv.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.observer.Observable;
import com.talsaro.common.observer.ObservableEntity;
import com.talsaro.common.observer.Observer;
import com.talsaro.common.observer.StateListener;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.app.Navigator;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.EventLogin;
import com.talsaro.fitness.tv.controller.events.EventPushData;
import com.talsaro.fitness.tv.controller.events.EventReward;
import com.talsaro.fitness.tv.controller.card.TabContent;
import com.talsaro.fitness.tv.controller.card.TabList;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.sport.RunAimPresenter;
import com.talsaro.fitness.tv.ui.sport.TrainTimeStore;
import com.talsaro.fitness.tv.ui.main.activitys.ActivityAppDownloadGuider;
import com.talsaro.fitness.tv.ui.main.account.AccountFragment;
import com.talsaro.fitness.tv.ui.main.account.AccountUnLoginFragment;
import com.talsaro.fitness.tv.ui.main.account.HotCourseFragment;
import com.talsaro.fitness.tv.ui.widgets.TabRadioButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityTabMain extends ImageActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, Observer, StateListener, HttpCallback {

    RadioGroup tabRadioGroup;

    /**
     * Cleared after the first onChanged, so later data changes rebuild the tabs without jumping
     * back to the default tab.
     */
    private boolean isFirstLoad = true;
    TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    LinearLayout actionBarPhoneLayout;

    LinearLayout actionBarAboutLayout;

    private SimpleDraweeView actionBarPhoneImage;

    private TextView actionBarPhoneText;

    private SimpleDraweeView actionBarAboutImage;

    private TextView actionBarAboutText;

    private TabList dataController;
    /**
     * Pager pages in tab order: index 0 is the account fragment, and index i+1 holds the content
     * fragment for tab i.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Time of the last back press that showed the exit hint; starting at zero makes the first
     * press only show the hint.
     */
    private long lastBackPressTime = 0;

    private void selectPage(int page) {
        viewPager.setCurrentItem(page);
    }

    /**
     * Rebuilds the page list by keeping the existing account fragment at index 0 and appending one
     * HotCourseFragment per tab, with its name, tag and index as arguments. On the very first call
     * there is nothing to keep, so an account fragment matching the login state is created. For
     * three tabs the list ends as [account, hot0, hot1, hot2].
     */
    private void updateFragments(List<TabContent> list) {
        // Reusing the first fragment keeps the same account page instance across refreshes instead
        // of recreating it.
        if (!fragments.isEmpty()) {
            Fragment mine = fragments.get(0);
            fragments.clear();
            fragments.add(mine);
        } else {
            if (AppState.getAccountManager().isLoginFlag()) {
                fragments.add(new AccountFragment());
            } else {
                fragments.add(new AccountUnLoginFragment());

            }
        }

        for (int i = 0; i < list.size(); i++) {
            HotCourseFragment wrapper = new HotCourseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", list.get(i).name);
            bundle.putString("tag", list.get(i).tag);
            bundle.putInt("index", i);
            wrapper.setArguments(bundle);
            wrapper.setListener(new FocusToggleListener(this));
            fragments.add(wrapper);
        }
    }

    /**
     * Mirrors the focus state of the phone action-bar entry onto the selected state of its image
     * and label; setAboutTabSelected does the same for the about entry.
     */
    private void setPhoneTabSelected(boolean selected) {
        if (selected) {
            actionBarPhoneImage.setSelected(true);
            actionBarPhoneText.setSelected(true);
        } else {
            actionBarPhoneImage.setSelected(false);
            actionBarPhoneText.setSelected(false);
        }
    }

    private void setAboutTabSelected(boolean selected) {
        if (selected) {
            actionBarAboutImage.setSelected(true);
            actionBarAboutText.setSelected(true);
        } else {
            actionBarAboutImage.setSelected(false);
            actionBarAboutText.setSelected(false);
        }
    }

    /**
     * Looks up views and wires the listeners. It must run before initData, because refreshTabs
     * adds its buttons to tabRadioGroup.
     */
    private void initViews() {
        tabRadioGroup = (RadioGroup) findViewById(R.id.tab_main_radio_group);
        tabRadioGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        actionBarPhoneLayout = (LinearLayout) findViewById(R.id.action_bar_phone_layout);
        actionBarAboutLayout = (LinearLayout) findViewById(R.id.action_bar_about_layout);
        actionBarPhoneImage = (SimpleDraweeView) findViewById(R.id.action_bar_phone_image);
        actionBarPhoneText = (TextView) findViewById(R.id.action_bar_phone_text);
        actionBarAboutImage = (SimpleDraweeView) findViewById(R.id.action_bar_about_image);
        actionBarAboutText = (TextView) findViewById(R.id.action_bar_about_text);
        actionBarPhoneLayout.setOnFocusChangeListener(this);
        actionBarAboutLayout.setOnFocusChangeListener(this);
        actionBarPhoneLayout.setOnClickListener(this);
        actionBarAboutLayout.setOnClickListener(this);
        tabRadioGroup.setOnFocusChangeListener(new RadioFocusListener(this));
    }

    /**
     * Runs after initData so that checkRadioButton and requestFocus in selectDefaultTab find the
     * tab buttons already created.
     */
    private void initPager() {
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        selectDefaultTab();
    }

    /**
     * Passes this activity, which implements HttpCallback, to the presenter; onResponse stores the
     * JSON of a successful reply through TrainTimeStore.
     */
    private void requestData() {
        new RunAimPresenter().requestRunAim(this);
    }

    /**
     * Creates the TabList, registers for its change and state callbacks, then builds buttons and
     * fragments from the tabs it holds now. Later updates arrive through onChanged.
     */
    private void initData() {
        dataController = new TabList();
        dataController.addObserver(this);
        dataController.setListener(this);
        refreshTabs();
        updateFragments(dataController.getTabs());
    }

    /**
     * Rebuilds the tab bar from scratch: it clears the check and removes every button, adds the
     * mine tab at index 0, then adds one button per content tab with a left margin. Child index i
     * therefore matches pager page i.
     */
    private void refreshTabs() {
        tabRadioGroup.clearCheck();
        tabRadioGroup.removeAllViews();
        addMineTab();
        List<TabContent> list = dataController.getTabs();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TabRadioButton tab = new TabRadioButton(this);
                tab.setText(list.get(i).name);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_40_xhdpi);
                tab.setLayoutParams(params);
                tabRadioGroup.addView(tab);
            }
        }
    }

    /**
     * The mine tab gets the fixed id R.id.tab_mine, while content tabs get no explicit id here.
     * onCheckedChanged maps any checked id back to its child index, so it does not depend on these
     * ids.
     */
    private void addMineTab() {
        TabRadioButton mineTab = new TabRadioButton(this);
        mineTab.setId(R.id.tab_mine);
        mineTab.setText(getString(R.string.tab_mine));
        mineTab.requestFocus();
        tabRadioGroup.addView(mineTab);
    }

    /**
     * getChildAt returns null for an index out of range, so page has to be a valid tab index once
     * the tab bar is built.
     */
    private void checkRadioButton(int page) {
        RadioButton button = (RadioButton) tabRadioGroup.getChildAt(page);
        button.setChecked(true);
    }

    // Logged-in users start on the "mine" tab, others on the first content tab
    private void selectDefaultTab() {
        // A logged-out user with no content tabs gets no default selection, because index 1 would
        // not exist.
        if (!AppState.getAccountManager().isLoginFlag()) {
            if (dataController.getTabs().size() > 0) {
                checkRadioButton(1);
                selectPage(1);
                tabRadioGroup.getChildAt(1).requestFocus();
            }

        } else {
            checkRadioButton(0);
            selectPage(0);
            tabRadioGroup.getChildAt(0).requestFocus();
        }
    }

    /**
     * Called when the TabList data changes. Since refreshTabs clears the check, only the first
     * call picks the default tab again.
     */
    @Override
    public void onChanged(Observable observable) {
        refreshTabs();
        updateFragments(dataController.getTabs());
        pagerAdapter.notifyDataSetChanged();
        if (isFirstLoad) {
            selectDefaultTab();
            isFirstLoad = false;
        }
    }

    @Override
    public void onStateChanged(ObservableEntity entity, boolean success, boolean cached, String message) {
        if (!success) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Only a successful reply is stored as day info; failures are dropped without a message.
        TrainTimeStore trainTimeStore = new TrainTimeStore();
        if (response.isSuccess()) {
            trainTimeStore.saveDayInfo(response.getJson());
        }
    }

    /**
     * Double press to exit. A press more than 3000 ms after the recorded one shows a hint and
     * records its time, and a press within 3000 ms finishes the activity. Presses at 10000 and
     * 12000 ms exit; presses at 10000 and 14000 ms only show the hint twice.
     */
    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 3000) {
            lastBackPressTime = curTime;
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    /**
     * Finds the child index of the checked button and moves the pager there. A cleared check (id
     * -1) matches no child and leaves the page alone. Together with onPageSelected this keeps the
     * tab bar and the pager in step in both directions.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (checkedId == group.getChildAt(i).getId()) {
                selectPage(i);
            }
        }
    }

    /**
     * The action-bar entries open the app download guide or the about screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_phone_layout:
                Navigator.start(this, ActivityAppDownloadGuider.class);
                break;
            case R.id.action_bar_about_layout:
                Navigator.start(this, ActivityAbout.class);
                break;
        }
    }

    /**
     * Views, data and pager must be set up in this order, as the init methods above explain. After
     * that it registers for EventBus, starts a record upload, posts a RefreshRunnable after 2000
     * ms and requests run targets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        initViews();
        initData();
        initPager();
        EventBus.getDefault().register(this);
        AppState.getRecordUploader().upload(new TabDataCallback(this));
        new Handler().postDelayed(new RefreshRunnable(this), 2000L);
        requestData();
    }


    /**
     * Undoes the TabList and EventBus registrations made in onCreate. dataController is
     * null-checked before use.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataController != null) {
            dataController.removeObserver(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * After login, the page at index 0 is replaced with an AccountFragment, and records are then
     * uploaded with a DataChangeListener.
     */
    public void onEvent(EventLogin login) {
        fragments.remove(0);
        fragments.add(0, new AccountFragment());
        AppState.getRecordUploader().upload(new DataChangeListener(this));
    }

    public void onEvent(EventPushData push) {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Run targets are requested again after a reward only while the user is logged in.
     */
    public void onEvent(EventReward reward) {
        if (AppState.getAccountManager().isLoginFlag()) {
            requestData();
        }
    }

    /**
     * Focus on an action-bar entry is shown as the selected state of its image and label.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.action_bar_phone_layout:
                setPhoneTabSelected(hasFocus);
                break;
            case R.id.action_bar_about_layout:
                setAboutTabSelected(hasFocus);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Checks the tab for the page that was swiped to or selected. Checking fires onCheckedChanged,
     * which selects that same page again.
     */
    @Override
    public void onPageSelected(int position) {
        checkRadioButton(position);
    }

}
