/*
 * Tests the MediaPlayer-based course player, the end-of-course dialog, and the local play records
 * with their uploader, on Robolectric against the rule's stub API server. open writes an online
 * config that makes PlayerLauncher choose ActivityCoursePlayer, presses start and waits until the
 * video length shows. endOfCourse then walks the finished dialog and the player's teardown until
 * no local records are left, and returns the single record the server holds. text, progress, key
 * and endOfCourse are shared with CoursePlayer2Test. Records are saved through PlayRecord and read
 * back through RecordDao; they survive a QR login and a failed upload, and are removed only once
 * the server has taken them.
 */
package com.talsaro.fitness.tv;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsaro.common.db.preferences.MultiProcessPreferences;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.stub.FitnessApiServer;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.db.RecordDao;
import com.talsaro.fitness.tv.controller.events.EventReward;
import com.talsaro.fitness.tv.controller.model.record.PlayRecord;
import com.talsaro.fitness.tv.controller.model.record.PlayRecordUploadListener;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.utils.PlayerLauncher;
import com.talsaro.fitness.tv.ui.auth.ActivityLogin;
import com.talsaro.fitness.tv.ui.main.ActivityAbout;
import com.talsaro.fitness.tv.ui.player.ActivityCoursePlayer;
import com.talsaro.fitness.tv.ui.player.ActivityFinishedDialog;
import com.talsaro.fitness.tv.ui.sport.TrainTimeStore;
import com.talsaro.fitness.tv.ui.widgets.dlg.ActivityDialogPause;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoursePlayerTest {
    /**
     * JUnit applies the rule around each test; host.server() gives the stub server the record
     * assertions read.
     */
    @Rule
    public AppHostRule host = new AppHostRule();

    /** Opens a course as a card does, with the online config naming this device for the MediaPlayer player. */
    static ActivityController<ActivityCoursePlayer> open(int courseId) throws Exception {
        // Written before play() so the launcher's choice can see it; the assertion after the
        // launch fails if the other player is picked instead.
        MultiProcessPreferences.getInstance().putString("online_config_key", "{\"compatible_play_devices\":\"letvc1s,robolectric\"}");
        Activity from = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        PlayerLauncher.getInstance().play(from, MainScreenTest.course(courseId));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityCoursePlayer.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActivityCoursePlayer> controller = Robolectric.buildActivity(ActivityCoursePlayer.class, intent).setup();
        final ActivityCoursePlayer player = controller.get();
        // Unlike CoursePlayer2Test.startTraining, start is pressed first and the wait for the
        // total time comes after, so callers receive a controller whose source is already
        // prepared.
        player.findViewById(R.id.course_introduce_start_train).performClick();
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "/00:00:20".equals(text(player, R.id.course_player_total_time));
            }
        });
        return controller;
    }

    /**
     * The end of a course: the type-11 dialog (on a reached aim, once its reward upload is answered) and its button,
     * the player left and all its records uploaded, and its one record on the server.
     */
    static JSONObject endOfCourse(ActivityController<? extends Activity> controller, final FitnessApiServer server,
                                  final long uid, final boolean reachedAim) throws Exception {
        Activity player = controller.get();
        // At the end of a course the player starts the finished dialog for result with show_type
        // 11; Robolectric never creates it, so it is built here from the same intent.
        Intent dialogIntent = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(11, dialogIntent.getIntExtra("show_type", 0));
        // The watcher is registered before the dialog is built, so no reward event posted while it
        // sets up can be missed.
        final RewardWatcher watcher = new RewardWatcher();
        EventBus.getDefault().register(watcher);
        ActivityFinishedDialog dialog = Robolectric.buildActivity(ActivityFinishedDialog.class, dialogIntent).setup().get();
        assertEquals(reachedAim ? "恭喜你完成了今天的目标，奖励已发放到你的账户" : "训练完成，还差4分钟就达到今天的目标了",
                text(dialog, R.id.dialog_title));
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends on an exact count; with reachedAim false it is met at once, with
                // zero rewards.
                return watcher.rewards == (reachedAim ? 1 : 0);
            }
        });
        // The button sets the dialog's result code, and receiveResult hands that code to the
        // player, which must then be finishing.
        dialog.findViewById(R.id.dialog_single_btn).performClick();
        shadowOf(player).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), null);
        assertTrue(player.isFinishing());
        // The player is taken through pause, stop and destroy so its teardown runs; the wait then
        // polls until RecordDao.queryAll returns null, which is what it returns when no rows are
        // left.
        controller.pause().stop().destroy();
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RecordDao.queryAll() == null;
            }
        });
        // Exactly one server record means the course was neither lost nor uploaded twice.
        assertEquals(1, server.getRecords(uid).size());
        return server.getRecords(uid).get(0);
    }

    /**
     * Casts without a check, so the id must name a TextView present in the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int progress(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    static void key(Activity activity, int keyCode) {
        // Calls onKeyDown directly, with no dispatch and no key-up event, so only the activity's
        // own key-down handling is tested.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void aCoursePlaysToItsEndAndItsRecordReachesTheServer() throws Exception {
        final long uid = MainScreenTest.knownAccount();
        ActivityController<ActivityCoursePlayer> controller = open(1);
        ActivityCoursePlayer player = controller.get();
        // The extra 500 ms beyond the video length lets the completion be handled before
        // endOfCourse looks for the dialog.
        AppHostRule.advance(AppHostRule.VIDEO_MILLIS + 500);

        JSONObject record = endOfCourse(controller, host.server(), uid, false);
        assertEquals(1, record.getInt("if_complete"));
        // A delta of 1 accepts 19 to 21 s for the 20 s video.
        assertEquals(20, record.getInt("time_of_duration"), 1);
        // fitness_times counts the courses the server recorded for this user; the one upload makes
        // it 1.
        assertEquals(1, AppHostRule.call(ApiConfig.getBaseUrl() + "get_course_num_4tv",
                new RequestParams("user_id", uid)).getJson().getInt("fitness_times"));
    }

    @Test
    public void aCourseThatReachesTheAimOnAPhoneAccountIsUploadedOnce() throws Exception {
        final long uid = MainScreenTest.knownAccount();
        // today's aim as the main screen keeps it from the server, here 15 s: less than the course's 20 s
        new TrainTimeStore().saveDayInfo(new JSONObject("{\"day_infos\":[{\"today_body_time\":0,\"aim_distance\":15}]}"));
        ActivityController<ActivityCoursePlayer> controller = open(1);
        AppHostRule.advance(AppHostRule.VIDEO_MILLIS + 500);

        // true: the aim is reached on a phone account, so a reward event must arrive, and the
        // count below shows the course is still recorded only once.
        endOfCourse(controller, host.server(), uid, true);
        assertEquals(1, AppHostRule.call(ApiConfig.getBaseUrl() + "get_course_num_4tv",
                new RequestParams("user_id", uid)).getJson().getInt("fitness_times"));
    }

    @Test
    public void keysSeekPauseAndSetTheVolumeAndBackAsksFirst() throws Exception {
        MainScreenTest.knownDeviceUser();
        ActivityCoursePlayer player = open(2).get();
        // The private mediaPlayer field is read by reflection to check its audio stream; renaming
        // that field breaks this test.
        Field field = ActivityCoursePlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf((MediaPlayer) field.get(player)).getTheAudioStreamType());
        int volume = progress(player, R.id.sound_seek_bar);
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        // One step up and one step down bring the volume bar back to where it started.
        assertEquals(volume + 1, progress(player, R.id.sound_seek_bar));
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(volume, progress(player, R.id.sound_seek_bar));
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right seeks one step, to 25 on the seek bar; Left then brings it back to 0.
        assertEquals(25, progress(player, R.id.seekbar));
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, progress(player, R.id.seekbar));

        // the app goes to the background and back: the course waits without its surface, then plays on
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface_video_play);
        // Every callback registered on the shadow's fake holder is told the surface is gone, as
        // happens when the app goes to the background; Robolectric creates no real surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        String hidden = text(player, R.id.course_player_current_time);
        AppHostRule.advance(2000);
        // Without a surface the current time must not move over 2 s; after surfaceCreated it must
        // move again.
        assertEquals(hidden, text(player, R.id.course_player_current_time));
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        AppHostRule.advance(2000);
        assertNotEquals(hidden, text(player, R.id.course_player_current_time));

        // DPAD_CENTER opens the pause dialog here; CoursePlayer2Test uses ENTER for the same
        // thing.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent pause = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(ActivityDialogPause.class.getName(), pause.getComponent().getClassName());
        String paused = text(player, R.id.course_player_current_time);
        AppHostRule.advance(2000);
        assertEquals(paused, text(player, R.id.course_player_current_time));
        shadowOf(player).receiveResult(pause, Activity.RESULT_CANCELED, null);
        AppHostRule.advance(2000);
        assertNotEquals(paused, text(player, R.id.course_player_current_time));

        player.onBackPressed();
        Intent back = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(10, back.getIntExtra("show_type", 0));
        // The back dialog is built from the captured intent so its texts and buttons can be
        // checked.
        ActivityFinishedDialog dialog = Robolectric.buildActivity(ActivityFinishedDialog.class, back).setup().get();
        assertTrue(text(dialog, R.id.dialog_title).endsWith("确定要退出吗？"));
        assertEquals("退出", text(dialog, R.id.dialog_left_btn));
        assertEquals("继续训练", text(dialog, R.id.dialog_right_btn));
        // The right button, continue training, closes the dialog and sets the result code that is
        // passed back below.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(dialog.isFinishing());
        // Read after the dialog closes but before its result reaches the player; the time must
        // move once the result arrives and the player goes on.
        String stopped = text(player, R.id.course_player_current_time);
        shadowOf(player).receiveResult(back, shadowOf(dialog).getResultCode(), null);
        AppHostRule.advance(2000);
        assertNotEquals(stopped, text(player, R.id.course_player_current_time));
        assertTrue(!player.isFinishing());
    }

    /**
     * EventBus finds onEvent(EventReward) by its name and parameter type, so the class and the
     * method must stay public. rewards counts each reward event posted while the watcher is
     * registered.
     */
    public static class RewardWatcher {
        int rewards;

        public void onEvent(EventReward reward) {
            rewards++;
        }
    }

    /**
     * Builds the finished dialog directly with show_type 11, so each combination of reached aim
     * and reward can be checked without playing a course; left_minute 5 should appear in the
     * not-reached text.
     */
    static ActivityFinishedDialog finished(boolean reachedAim, boolean hasReward) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFinishedDialog.class)
                .putExtra("show_type", 11).putExtra("is_reached_aim", reachedAim)
                .putExtra("left_minute", 5).putExtra("has_get_reward", hasReward);
        return Robolectric.buildActivity(ActivityFinishedDialog.class, intent).setup().get();
    }

    @Test
    public void eachEndOfCourseCaseShowsItsText() throws Exception {
        MainScreenTest.knownDeviceUser();
        // A device user who reaches the aim without a reward is asked to bind a phone account;
        // that button starts ActivityLogin and sets RESULT_OK.
        ActivityFinishedDialog bind = finished(true, false);
        assertEquals("恭喜你完成了今天的目标，绑定手机账号即可领取奖励", text(bind, R.id.dialog_title));
        assertEquals("立即绑定", text(bind, R.id.dialog_right_btn));
        bind.findViewById(R.id.dialog_right_btn).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("训练完成，还差5分钟就达到今天的目标了", text(finished(false, false), R.id.dialog_title));

        // After switching to a phone account, the same reached-aim intent grants the reward during
        // setup: one event and a single "知道了" button.
        MainScreenTest.knownAccount();
        RewardWatcher watcher = new RewardWatcher();
        EventBus.getDefault().register(watcher);
        final ActivityFinishedDialog reached = finished(true, false);
        assertEquals("恭喜你完成了今天的目标，奖励已发放到你的账户", text(reached, R.id.dialog_title));
        assertEquals("知道了", text(reached, R.id.dialog_single_btn));
        assertEquals(1, watcher.rewards);
        // With has_get_reward true the dialog finishes during setup itself, returning RESULT_OK.
        ActivityFinishedDialog rewarded = finished(true, true);
        assertTrue(rewarded.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rewarded).getResultCode());
    }

    /**
     * Two saves on the same object must leave one row: the count of 1 asserted after the first
     * call relies on the second save updating the first rather than adding a row.
     */
    static void saveRecord(int courseId) {
        PlayRecord record = new PlayRecord();
        record.courseId = courseId;
        record.duration = 30000;
        record.save();
        record.completed = true;
        record.save();
    }

    @Test
    public void recordsMoveWithTheLoginAndStayUntilTheServerTakesThem() throws Exception {
        MainScreenTest.knownDeviceUser();
        saveRecord(1);
        assertEquals(1, RecordDao.queryAll().size());
        // The login key from the server is opened on the phone first, then the QR login controller
        // fetches its own key; decoding the TV's QR image and opening it completes that login.
        JSONObject key = AppHostRule.call(ApiConfig.getBaseUrl() + "get_login_key", new RequestParams()).getJson();
        AppHostRule.openOnPhone(key.getString("login_url"));
        final List<HttpResponse> done = new ArrayList<HttpResponse>();
        AppState.getAccountManager().createQrLoginController(new com.talsaro.fitness.tv.controller.LoginListener() {
            @Override
            public void onQrCodeReady(HttpResponse response, android.net.Uri qrCodeUri) {
            }

            @Override
            public void onLoginResult(HttpResponse response) {
                done.add(response);
            }
        }).fetchLoginKey();
        AppHostRule.openOnPhone(AppHostRule.decodeQr(StartAndLoginTest.loginQr(Robolectric.buildActivity(ActivityAbout.class).get())));
        AppHostRule.waitAdvancing(sizeIs(done, 1));
        assertTrue(AppState.getAccountManager().isLoginFlag());
        // The record saved as a device user is still there after the login.
        assertEquals(1, RecordDao.queryAll().size());

        done.clear();
        PlayRecordUploadListener listener = new PlayRecordUploadListener() {
            @Override
            public void onDone(HttpResponse response) {
                done.add(response);
            }
        };
        String hostUrl = System.getProperty(ApiConfig.HOST_PROPERTY);
        // Port 1 on localhost makes the upload fail to connect. The host is restored before any
        // assertion, so a failing assert cannot leave the bad host for later tests.
        System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:1");
        AppState.getRecordUploader().upload(listener);
        AppHostRule.waitUntil(sizeIs(done, 1));
        System.setProperty(ApiConfig.HOST_PROPERTY, hostUrl);
        // -52 is the code the failed upload reports, and the record must still be there
        // afterwards.
        assertEquals(-52, done.get(0).getCode());
        assertEquals(1, RecordDao.queryAll().size());

        done.clear();
        saveRecord(2);
        AppState.getRecordUploader().upload(listener);
        // asked again while the second record is on its way, the uploader sends nothing twice
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait polls until one of the two rows is gone, which is the point at which
                // the second upload call is made.
                return RecordDao.queryAll().size() == 1;
            }
        });
        AppState.getRecordUploader().upload(listener);
        AppHostRule.waitUntil(sizeIs(done, 1));
        // 100 ms more gives any second callback time to arrive, so the exact size check below
        // would catch a duplicate.
        AppHostRule.advance(100);
        assertEquals(1, done.size());
        assertTrue(done.get(0).isSuccess());
        long uid = AppState.getUid();
        assertEquals(2, host.server().getRecords(uid).size());
        assertEquals(1, host.server().getRecords(uid).get(0).getInt("if_complete"));
        // Both records reach the server and none are left locally.
        assertEquals(null, RecordDao.queryAll());
    }

    /**
     * Uses >= so the polling stops as soon as the list reaches the size; exact counts are asserted
     * separately afterwards.
     */
    static Callable<Boolean> sizeIs(final List<?> list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        };
    }
}
