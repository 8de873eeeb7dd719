/*
 * Robolectric tests for the second course player and for the jump activity that opens it from a
 * view URI, run against the rule's stub API server. open launches a course through PlayerLauncher
 * from an About activity, checks that the captured intent names ActivityCoursePlayer2, and builds
 * that activity from it. startTraining waits for the introduce screen to show the video length and
 * then presses start. The tests cover playing a course to the end and its uploaded record, keys,
 * the pause dialog and lifecycle, a data source that fails and is retried, and good and bad jump
 * URIs. They reuse the helpers of CoursePlayerTest and MainScreenTest.
 */
package com.talsaro.fitness.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.talsaro.fitness.tv.controller.utils.PlayerLauncher;
import com.talsaro.fitness.tv.ui.main.ActivityAbout;
import com.talsaro.fitness.tv.ui.player.ActivityCoursePlayer2;
import com.talsaro.fitness.tv.ui.player.ActivityPlayerJump;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoursePlayer2Test {
    /**
     * JUnit applies the rule around each test; host.server() is the stub server that endOfCourse
     * reads the uploaded records from.
     */
    @Rule
    public AppHostRule host = new AppHostRule();

    /** A course opened as a card opens it, with the default online config. */
    static ActivityController<ActivityCoursePlayer2> open(int courseId) throws Exception {
        // The About activity only serves as a started context to launch from; the player's intent
        // is caught through its shadow instead of being started.
        Activity from = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // Unlike CoursePlayerTest.open, nothing is written to the online config first, so the
        // launcher is expected to choose ActivityCoursePlayer2, which the next assertion checks.
        PlayerLauncher.getInstance().play(from, MainScreenTest.course(courseId));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityCoursePlayer2.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume; the controller is returned
        // so tests can later pause, resume or tear it down.
        return Robolectric.buildActivity(ActivityCoursePlayer2.class, intent).setup();
    }

    /**
     * Expects a player built by open. Start is pressed only once the total time shows, so play
     * begins on a source that has been prepared.
     */
    static void startTraining(final ActivityCoursePlayer2 player) throws Exception {
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "/00:00:20" is the label once the 20 s test video is prepared; until then the
                // click would come too early.
                return "/00:00:20".equals(CoursePlayerTest.text(player, R.id.course_player_total_time));
            }
        });
        player.findViewById(R.id.course_introduce_start_train).performClick();
        // Starting removes the introduce group from the hierarchy entirely, so the lookup returns
        // null rather than a hidden view.
        assertNull(player.findViewById(R.id.vg_introduce));
        // 500 ms of clock gives the player time to hide its loading logo after playback starts.
        AppHostRule.advance(500);
        assertEquals(View.GONE, player.findViewById(R.id.loading_logo).getVisibility());
    }

    @Test
    public void aCourseCardOpensThisPlayerWhichPlaysToTheEnd() throws Exception {
        // A phone account is logged in first, so its uid is the one whose record the server should
        // hold.
        final long uid = MainScreenTest.knownAccount();
        ActivityController<ActivityCoursePlayer2> controller = open(4);
        ActivityCoursePlayer2 player = controller.get();
        assertEquals("燃脂跳操", CoursePlayerTest.text(player, R.id.course_introduce_title));
        startTraining(player);
        // Advancing by the whole video length plays the course to its end, which starts the
        // finished dialog that endOfCourse handles.
        AppHostRule.advance(AppHostRule.VIDEO_MILLIS);

        // false: today's aim is not reached, so no reward event is expected.
        JSONObject record = CoursePlayerTest.endOfCourse(controller, host.server(), uid, false);
        assertEquals(4, record.getInt("course_id"));
        assertEquals(1, record.getInt("if_complete"));
        // This is assertEquals(double, double, delta), so any duration from 18 to 20 s passes.
        assertEquals(19, record.getInt("time_of_duration"), 1);
    }

    @Test
    public void keysPauseAndTheLifecycleWorkAsInTheOtherPlayer() throws Exception {
        // A device user, with no phone account, is enough here because nothing is uploaded.
        MainScreenTest.knownDeviceUser();
        ActivityController<ActivityCoursePlayer2> controller = open(1);
        ActivityCoursePlayer2 player = controller.get();
        startTraining(player);
        int volume = CoursePlayerTest.progress(player, R.id.sound_seek_bar);
        CoursePlayerTest.key(player, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(volume + 1, CoursePlayerTest.progress(player, R.id.sound_seek_bar));
        CoursePlayerTest.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Checked with >= because playback has already run since startTraining, so the bar can sit
        // past one seek step.
        assertTrue(CoursePlayerTest.progress(player, R.id.seekbar) >= 25);

        // ENTER starts the pause dialog for result; the dialog is never built, and the test hands
        // a cancel result straight back.
        CoursePlayerTest.key(player, KeyEvent.KEYCODE_ENTER);
        Intent pause = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(ActivityDialogPause.class.getName(), pause.getComponent().getClassName());
        String paused = CoursePlayerTest.text(player, R.id.course_player_current_time);
        // The current time should stay frozen for 2 s while the pause dialog is up.
        AppHostRule.advance(2000);
        assertEquals(paused, CoursePlayerTest.text(player, R.id.course_player_current_time));
        // RESULT_CANCELED from the pause dialog resumes play, so after 2 s more the time must have
        // moved on.
        shadowOf(player).receiveResult(pause, Activity.RESULT_CANCELED, null);
        AppHostRule.advance(2000);
        assertNotEquals(paused, CoursePlayerTest.text(player, R.id.course_player_current_time));

        // The activity's own pause and resume stop and restart playback just as the dialog does.
        controller.pause();
        String left = CoursePlayerTest.text(player, R.id.course_player_current_time);
        AppHostRule.advance(2000);
        assertEquals(left, CoursePlayerTest.text(player, R.id.course_player_current_time));
        controller.resume();
        AppHostRule.advance(2000);
        assertNotEquals(left, CoursePlayerTest.text(player, R.id.course_player_current_time));

        player.onBackPressed();
        // Back does not leave at once: it starts the exit dialog, show_type 10, which
        // CoursePlayerTest checks in detail.
        assertEquals(10, shadowOf(player).getNextStartedActivityForResult().intent.getIntExtra("show_type", 0));
    }

    @Test
    public void aFailingSourceShowsTheErrorAndRetryPreparesAgain() throws Exception {
        MainScreenTest.knownDeviceUser();
        Uri video = Uri.parse(MainScreenTest.course(2).videoUrl);
        // ShadowMediaPlayer throws this IOException when the course 2 video is set as a data
        // source; the player should toast the exception's message.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new IOException("源无法打开"));
        ActivityCoursePlayer2 player = open(2).get();
        // 10 ms is enough for the error toast and the retry button to appear.
        AppHostRule.advance(10);
        assertEquals("源无法打开", ShadowToast.getTextOfLatestToast());
        View retry = player.findViewById(R.id.retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // resetStaticState drops the registered exception along with all other ShadowMediaPlayer
        // static state, so AppHostRule.playableVideos has to run again before the retry.
        ShadowMediaPlayer.resetStaticState();
        AppHostRule.playableVideos();
        retry.performClick();
        AppHostRule.advance(500);
        assertEquals(View.GONE, retry.getVisibility());
        // The total time showing the 20 s length proves that the retry prepared the source this
        // time.
        assertEquals("/00:00:20", CoursePlayerTest.text(player, R.id.course_player_total_time));
    }

    /**
     * A null uri gives an ACTION_VIEW intent with no data, which checks the jump activity on a
     * missing URI.
     */
    static ActivityPlayerJump jump(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
        return Robolectric.buildActivity(ActivityPlayerJump.class, intent).setup().get();
    }

    @Test
    public void playerJumpPlaysAKnownCourseAndEndsOtherwise() throws Exception {
        MainScreenTest.knownDeviceUser();
        // Course 3 exists, so the jump activity starts the player and finishes; the wait polls
        // until it is finishing.
        final ActivityPlayerJump known = jump("fitnesstv://play?course_id=3");
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return known.isFinishing();
            }
        });
        // followTo builds the activity the jump started, which must be a player showing course 3's
        // title.
        ActivityCoursePlayer2 player = AppHostRule.followTo(known, ActivityCoursePlayer2.class);
        assertEquals("拉伸放松", CoursePlayerTest.text(player, R.id.course_introduce_title));

        // Id 99 is not in the course list: the activity toasts and finishes without starting
        // anything.
        final ActivityPlayerJump unknown = jump("fitnesstv://play?course_id=99");
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unknown.isFinishing();
            }
        });
        assertEquals("没有找到这个课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // A non-numeric id, a missing parameter and no URI must each finish during setup itself,
        // since no clock is advanced before these checks.
        assertTrue(jump("fitnesstv://play?course_id=abc").isFinishing());
        assertTrue(jump("fitnesstv://play").isFinishing());
        assertTrue(jump(null).isFinishing());
    }
}
