/*
 * Tests the tabbed main screen with its account and hot-course pages, the staggered grid layout,
 * the about and download screens, and leaving with back, on Robolectric against the rule's stub
 * API server. knownAccount and knownDeviceUser write a user into the "account" preferences as an
 * earlier session would, then clear AppState's accountManager field through AppHostRule. course
 * builds a CourseItem from the server's course list and is also used by the player tests. The
 * tests build ActivityTabMain, poll with waitUntil until the views loaded in the background
 * appear, and then check texts, the selected tab and the activities each card starts.
 */
package com.talsaro.fitness.tv;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.util.ViewSize;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.model.CourseItem;
import com.talsaro.fitness.tv.controller.model.QrCodeLoader;
import com.talsaro.fitness.tv.controller.model.record.PlayHistory;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.ui.main.ActivityAbout;
import com.talsaro.fitness.tv.ui.main.ActivityMain2;
import com.talsaro.fitness.tv.ui.main.ActivityTabMain;
import com.talsaro.fitness.tv.ui.main.account.AccountFragment;
import com.talsaro.fitness.tv.ui.main.account.AccountUnLoginFragment;
import com.talsaro.fitness.tv.ui.main.activitys.ActivityAppDownloadGuider;
import com.talsaro.fitness.tv.ui.player.ActivityCoursePlayer2;
import com.talsaro.fitness.tv.ui.sport.RunAimPresenter;
import com.talsaro.fitness.tv.ui.sport.TrainTimeStore;
import com.talsaro.fitness.tv.ui.widgets.recycleview.BaseViewHolder;
import com.talsaro.fitness.tv.ui.widgets.recycleview.Orientation;
import com.talsaro.fitness.tv.ui.widgets.recycleview.StaggerAdapter;
import com.talsaro.fitness.tv.ui.widgets.recycleview.StaggerLayoutManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Rule
    public AppHostRule host = new AppHostRule();

    /** A phone account the TV logged in with before (as the QR login leaves it). */
    static long knownAccount() throws Exception {
        // The login URL opened on the phone confirms the key, so check_login_key can answer with
        // that account's user_id.
        JSONObject key = AppHostRule.call(ApiConfig.getBaseUrl() + "get_login_key", new RequestParams()).getJson();
        AppHostRule.openOnPhone(key.getString("login_url"));
        long uid = AppHostRule.call(ApiConfig.getBaseUrl() + "check_login_key",
                new RequestParams("login_key", key.getString("login_key"))).getJson().getLong("user_id");
        // commit() writes synchronously, so the uid and the has_login flag are stored before the
        // accountManager field is cleared.
        AppContext.getPreferences("account").edit().putLong("uid", uid).putBoolean("has_login", true).commit();
        AppHostRule.clear("com.talsaro.fitness.tv.controller.AppState", "accountManager");
        return uid;
    }

    /** A device user the TV entered as before. */
    static long knownDeviceUser() throws Exception {
        long uid = AppHostRule.call(ApiConfig.getBaseUrl() + "get_user_id_by_device_4tv", new RequestParams()).getJson().getLong("user_id");
        // has_login false marks this uid as a device user, not a phone account.
        AppContext.getPreferences("account").edit().putLong("uid", uid).putBoolean("has_login", false).commit();
        AppHostRule.clear("com.talsaro.fitness.tv.controller.AppState", "accountManager");
        return uid;
    }

    static CourseItem course(int id) throws Exception {
        JSONObject list = AppHostRule.call(ApiConfig.getBaseUrl() + "get_course_4tv", new RequestParams("ts", 0)).getJson();
        // The list is read in order, so course id n is entry n-1: course(4) reads entry 3, and an
        // id past the end throws a JSONException.
        return new CourseItem(list.getJSONArray("course_list").getJSONObject(id - 1));
    }

    static Callable<Boolean> textIs(final Activity activity, final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the view's current text on each poll; the view must be a TextView.
                return text.equals(((TextView) view).getText().toString());
            }
        };
    }

    private static Fragment page(ActivityTabMain main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment of the type counts, so an instance that exists but is not
            // resumed is skipped; null is returned when none matches.
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void aRealAccountLandsOnItsAccountTab() throws Exception {
        long uid = knownAccount();
        long now = System.currentTimeMillis() / 1000;
        // One completed course of 360 s reported for now gives the account page 1 workout, 6 in
        // the time-sum label and a today total of 360 s.
        AppHostRule.call(ApiConfig.getBaseUrl() + "report_course_4tv", new RequestParams("user_id", uid,
                "course_id", 1, "start_time", now, "time_of_duration", 360, "if_complete", 1));
        // Two history entries are added, so the history list must show 2 items.
        PlayHistory.getInstance().add(course(2));
        PlayHistory.getInstance().add(course(1));

        final ActivityTabMain main = Robolectric.buildActivity(ActivityTabMain.class).setup().get();
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.vg_fit_times) != null;
            }
        });
        View account = main.findViewById(R.id.vg_fit_times);
        AppHostRule.waitUntil(textIs(main, account.findViewById(R.id.label_value), "1"));
        AppHostRule.waitUntil(textIs(main, main.findViewById(R.id.account_manage_user_name), "手机用户" + uid));
        assertEquals(String.valueOf(uid), ((TextView) main.findViewById(R.id.label_uid)).getText());
        assertEquals("6", ((TextView) main.findViewById(R.id.vg_fit_time_sum).findViewById(R.id.label_value)).getText());
        assertEquals("48", ((TextView) main.findViewById(R.id.vg_burn_cal_sum).findViewById(R.id.label_value)).getText());
        assertEquals("1", ((TextView) main.findViewById(R.id.vg_fit_reward_count).findViewById(R.id.label_value)).getText());
        // For a phone account the first tab, "我的", is checked; for a device user the second tab
        // starts checked instead.
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.tab_main_radio_group)).getChildAt(0)).isChecked());

        RecyclerView history = (RecyclerView) main.findViewById(R.id.his_fit_course_recycler_view);
        assertEquals(2, history.getAdapter().getItemCount());
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new TrainTimeStore().getTodayTrainSec() == 360;
            }
        });
        assertTrue(new TrainTimeStore().hasGotReward());
        // Saving an empty day_infos list must not reset today's 360 s.
        new TrainTimeStore().saveDayInfo(new JSONObject("{\"day_infos\":[]}"));
        assertEquals(360, new TrainTimeStore().getTodayTrainSec());

        // today's aim asked for again: the newest caller gets each answer
        RunAimPresenter aims = new RunAimPresenter();
        AppHostRule.Answer first = new AppHostRule.Answer();
        AppHostRule.Answer second = new AppHostRule.Answer();
        // Two requests in a row: only the newer caller, second, gets the answer, and first is
        // never called, which the last assertion checks.
        aims.requestRunAim(first);
        aims.requestRunAim(second);
        assertTrue(second.await().isSuccess());
        AppHostRule.Answer third = new AppHostRule.Answer();
        aims.requestRunAim(third);
        assertTrue(third.await().isSuccess());
        assertEquals(0, first.calls);
    }

    /** A grid of one-cell cards. */
    static class CellAdapter extends StaggerAdapter {
        int count;

        CellAdapter(Context context, int count) {
            super(context);
            this.count = count;
        }

        @Override
        protected ViewSize getItemSize(int position) {
            return new ViewSize(1, 1);
        }

        @Override
        protected void bindHolder(BaseViewHolder holder, int position) {
        }

        @Override
        protected boolean isItemFocusable() {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A bare View is enough for a holder because bindHolder does nothing.
            return new BaseViewHolder(new View(context));
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Forces an exact 500 x 500 measure and layout, since the RecyclerView is never attached to a
     * window.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 500);
    }

    @Test
    public void aScrolledGridThatGetsShorterShowsItsCardsFromTheTop() {
        Activity activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new StaggerLayoutManager(Orientation.VERTICAL, 5, 5));
        CellAdapter adapter = new CellAdapter(activity, 50);
        grid.setAdapter(adapter);
        layout(grid);
        // After scrolling 300 px the first child sits 300 px above the top.
        grid.scrollBy(0, 300);
        assertEquals(-300, grid.getChildAt(0).getTop());

        adapter.count = 10;
        adapter.notifyDataSetChanged();
        layout(grid);
        // With 10 cards the first is back at 0 and the tenth at 100, so the grid lays out from the
        // top again instead of keeping the 300 px offset.
        assertEquals(0, grid.getChildAt(0).getTop());
        assertEquals(100, grid.getChildAt(9).getTop());
    }

    @Test
    public void eachTabShowsItsCardsAndEachCardOpensItsScreen() throws Exception {
        // A device user, so the hot-course tab, index 1, is selected on open.
        knownDeviceUser();
        final ActivityTabMain main = Robolectric.buildActivity(ActivityTabMain.class).setup().get();
        final RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_main_radio_group);
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getChildCount() == 3 && ((RadioButton) tabs.getChildAt(1)).isChecked();
            }
        });
        assertEquals("我的", ((RadioButton) tabs.getChildAt(0)).getText());
        assertEquals("燃脂塑形", ((RadioButton) tabs.getChildAt(2)).getText());
        final RecyclerView[] grid = new RecyclerView[1];
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment hot = page(main, com.talsaro.fitness.tv.ui.main.account.HotCourseFragment.class);
                grid[0] = hot == null ? null : (RecyclerView) hot.getView().findViewById(R.id.fragment_hot_recycle_view);
                // The grid counts as ready when the resumed hot-course page shows 4 children; the
                // array lets the callable hand the grid out.
                return grid[0] != null && grid[0].getChildCount() == 4;
            }
        });
        assertEquals(AppHostRule.visibleTexts(grid[0]).toString(), "[晨间唤醒, 入门训练, 3个训练, 全部课程, 下载手机版]",
                AppHostRule.visibleTexts(grid[0]).toString());
        View big = grid[0].getChildAt(0);
        View wide = grid[0].getChildAt(1);
        // The big first card is twice the height of the third, within 30 px, and as wide as the
        // second.
        assertEquals(2 * grid[0].getChildAt(2).getHeight(), big.getHeight(), 30);
        assertEquals(big.getWidth(), wide.getWidth());

        // For each of the 4 cards, in order, the activity it must start and the group_id it must
        // pass; getNextStartedActivity takes the intents one at a time.
        Class[] opens = {ActivityCoursePlayer2.class, ActivityMain2.class, ActivityMain2.class, ActivityAppDownloadGuider.class};
        int[] groups = {0, 1, 0, 0};
        for (int i = 0; i < 4; i++) {
            grid[0].getChildAt(i).performClick();
            android.content.Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            assertEquals(groups[i], next.getIntExtra("group_id", 0));
        }

        tabs.getChildAt(2).performClick();
        // Clicking the third tab moves the view pager to page 2.
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aDeviceUsersAccountTabTurnsIntoTheAccountOnceTheQrCodeIsScanned() throws Exception {
        knownDeviceUser();
        final ActivityTabMain main = Robolectric.buildActivity(ActivityTabMain.class).setup().get();
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(main, AccountUnLoginFragment.class) != null
                        && ((RadioGroup) main.findViewById(R.id.tab_main_radio_group)).getChildCount() == 3;
            }
        });
        // The QR from the not-logged-in page, once opened on the phone, logs the device in;
        // waitAdvancing polls until the account page replaces it.
        File qr = StartAndLoginTest.loginQr(main);
        AppHostRule.openOnPhone(AppHostRule.decodeQr(qr));
        AppHostRule.waitAdvancing(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(main, AccountFragment.class) != null;
            }
        });
        assertTrue(page(main, AccountFragment.class) != null);
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        knownDeviceUser();
        ActivityTabMain main = Robolectric.buildActivity(ActivityTabMain.class).setup().get();
        // The first back only shows a toast; the second comes with no clock advanced, well within
        // three seconds, and finishes.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutAndDownloadScreensShowTheVersionAndQrCodes() throws Exception {
        knownAccount();
        // The About screen writes this cached QR file; it must first decode to
        // ApiConfig.qrCodeUrl.
        File appQr = new File(AppContext.getContext().getCacheDir(), "app_qrcode.png");
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("悦健身 V1.0.0", ((TextView) about.findViewById(R.id.label_app_name_version)).getText());
        assertEquals(ApiConfig.qrCodeUrl, AppHostRule.decodeQr(appQr));

        ActivityTabMain main = Robolectric.buildActivity(ActivityTabMain.class).setup().get();
        AppHostRule.advance(2000);
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls until the loader's QR image decodes to the download path; after that the
                // same cached file must decode to the host's download URL.
                return AppHostRule.decodeQr(QrCodeLoaderFile.get()).endsWith("/download/fitness_tv");
            }
        });
        assertEquals(ApiConfig.getHost() + "/download/fitness_tv", AppHostRule.decodeQr(appQr));

        // The phone button opens the download guider, scanning it returns to the main screen, and
        // the about button then opens the About screen.
        main.findViewById(R.id.action_bar_phone_layout).performClick();
        ActivityAppDownloadGuider guider = AppHostRule.followTo(main, ActivityAppDownloadGuider.class);
        StartAndLoginTest.scanToMain(guider);
        main.findViewById(R.id.action_bar_about_layout).performClick();
        AppHostRule.followTo(main, ActivityAbout.class);
    }

    static class QrCodeLoaderFile {
        /**
         * Turns the path of the loader's current URI into a File; getUri() must not return null.
         */
        static File get() {
            return new File(QrCodeLoader.getInstance().getUri().getPath());
        }
    }
}
