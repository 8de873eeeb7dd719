/*
 * Exercises ActivityMain2 on one course group against the API server. The tests press keys on the
 * card carousel and check which course enter plays. They check that each animation frame's card
 * places match a fresh layout, that a failed background load lets the next one in, that an unknown
 * group shows a toast, and where the account buttons lead. Native graphics mode lets the kcal ring
 * draw into a real bitmap whose pixels are read. openGroup and press are static so other screen
 * tests can reuse them. Account setup comes from MainScreenTest and StartAndLoginTest.
 */
package com.talsaro.fitness.tv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.talsaro.fitness.tv.controller.model.record.PlayHistory;
import com.talsaro.fitness.tv.ui.ActivityRoot;
import com.talsaro.fitness.tv.ui.main.ActivityAbout;
import com.talsaro.fitness.tv.ui.main.ActivityAccountManage;
import com.talsaro.fitness.tv.ui.main.ActivityAccountWithoutLogin;
import com.talsaro.fitness.tv.ui.main.ActivityMain2;
import com.talsaro.fitness.tv.ui.main.VgCardGroupRotate;
import com.talsaro.fitness.tv.ui.player.ActivityCoursePlayer2;
import com.talsaro.fitness.tv.ui.widgets.VgFadeInBackground;
import com.talsaro.fitness.tv.ui.widgets.dlg.CircleProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseGroupScreenTest {
    @Rule
    public AppHostRule host = new AppHostRule();

    /**
     * Waits until the carousel shows eight texts. For courses == 0 the condition holds at once, so
     * a group expected to be empty does not wait.
     */
    static ActivityMain2 openGroup(int groupId, final int courses) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain2.class).putExtra("group_id", groupId);
        final ActivityMain2 screen = Robolectric.buildActivity(ActivityMain2.class, intent).setup().get();
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHostRule.visibleTexts(screen.findViewById(R.id.vg_card_list)).size() == 8 || courses == 0;
            }
        });
        return screen;
    }

    /** Presses a key on the carousel and lets its rotation finish; enter plays the front course, whose name is returned. */
    static String press(ActivityMain2 screen, int keyCode) {
        // Calls onKeyDown on the carousel directly. The 300 ms advance lets the rotation finish
        // before the next key.
        VgCardGroupRotate carousel = (VgCardGroupRotate) screen.findViewById(R.id.vg_card_list);
        carousel.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        AppHostRule.advance(300);
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return null;
        }
        // Enter must start the player. The test reads PlayHistory's first item as the course just
        // played.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityCoursePlayer2.class.getName(), next.getComponent().getClassName());
        return PlayHistory.getInstance().getItems().get(0).name;
    }

    @Test
    public void theGroupsCoursesTurnOneCardAKeyAndEnterPlaysTheFrontOne() throws Exception {
        MainScreenTest.knownDeviceUser();
        ActivityMain2 screen = openGroup(1, 3);
        List<String> cards = AppHostRule.visibleTexts(screen.findViewById(R.id.vg_card_list));
        assertTrue(cards.toString(), cards.containsAll(java.util.Arrays.asList("晨间唤醒", "腹肌入门", "拉伸放松")));

        // With three courses, the front starts at index 0. One right press gives 1, two more wrap
        // through 2 back to 0, and one left press from 0 gives 2, which is the third name.
        assertEquals("晨间唤醒", press(screen, KeyEvent.KEYCODE_ENTER));
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("腹肌入门", press(screen, KeyEvent.KEYCODE_ENTER));
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("晨间唤醒", press(screen, KeyEvent.KEYCODE_ENTER));
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("拉伸放松", press(screen, KeyEvent.KEYCODE_ENTER));

        // in each frame of a turn every card has the place its angle gives it
        VgCardGroupRotate carousel = (VgCardGroupRotate) screen.findViewById(R.id.vg_card_list);
        // Starts a turn without advancing the clock, so its animation is still pending for the
        // frame loop.
        carousel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Animation turn = carousel.getAnimation();
        long start = AnimationUtils.currentAnimationTimeMillis();
        // Every 5 ms of the turn, the animation is applied at that time and the card places are
        // recorded. Then a forced measure and layout at the same size must give the same places,
        // so the drawn position of each card matches what layout computes.
        for (int millis = 0; millis < turn.getDuration(); millis += 5) {
            turn.getTransformation(start + millis, new Transformation());
            String drawn = places(carousel);
            carousel.forceLayout();
            carousel.measure(View.MeasureSpec.makeMeasureSpec(carousel.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(carousel.getHeight(), View.MeasureSpec.EXACTLY));
            carousel.layout(carousel.getLeft(), carousel.getTop(), carousel.getRight(), carousel.getBottom());
            assertEquals(places(carousel), drawn);
        }
        // Lets the turn finish so no animation is left running.
        AppHostRule.advance(300);
    }

    /**
     * One "left,width " entry per child, in child order.
     */
    static String places(ViewGroup group) {
        StringBuilder places = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View card = group.getChildAt(i);
            places.append(card.getLeft()).append(',').append(card.getWidth()).append(' ');
        }
        return places.toString();
    }

    @Test
    public void allCoursesAreShownAndAFailedLoadShowsItsMessage() throws Exception {
        MainScreenTest.knownDeviceUser();
        // Group 0 shows all five courses.
        ActivityMain2 all = openGroup(0, 5);
        assertTrue(AppHostRule.visibleTexts(all.findViewById(R.id.vg_card_list)).containsAll(
                java.util.Arrays.asList("晨间唤醒", "腹肌入门", "拉伸放松", "燃脂跳操", "臀腿塑形")));

        // a background picture that fails to load lets the next one in
        VgFadeInBackground background = new VgFadeInBackground(all);
        ((ViewGroup) all.findViewById(android.R.id.content)).addView(background);
        // The first child is the view whose tag the test watches. Both URLs point at port 1 on
        // loopback, and the test waits until that view's tag is the second URL.
        final View front = background.getChildAt(0);
        background.setImageUrl("http://127.0.0.1:1/first.png");
        background.setImageUrl("http://127.0.0.1:1/second.png");
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "http://127.0.0.1:1/second.png".equals(front.getTag());
            }
        });

        // Group 99 gets 404 from the server, and the screen must toast the message it was given.
        openGroup(99, 0);
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有这个课程组".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theAccountButtonOpensTheScreenForTheUser() throws Exception {
        MainScreenTest.knownDeviceUser();
        ActivityMain2 screen = openGroup(1, 3);
        // As a device user, the account button leads to the screen without login. scanToMain logs
        // in from there, and the about button leads to ActivityAbout.
        screen.findViewById(R.id.activity_main_account_manage).performClick();
        ActivityAccountWithoutLogin withoutLogin = AppHostRule.followTo(screen, ActivityAccountWithoutLogin.class);
        StartAndLoginTest.scanToMain(withoutLogin);
        screen.findViewById(R.id.activity_main_account_about).performClick();
        AppHostRule.followTo(screen, ActivityAbout.class);

        // With a phone account, the same button now opens account management, and the test waits
        // until the nick appears.
        final long uid = MainScreenTest.knownAccount();
        ActivityMain2 again = openGroup(1, 3);
        again.findViewById(R.id.activity_main_account_manage).performClick();
        final ActivityAccountManage manage = AppHostRule.followTo(again, ActivityAccountManage.class);
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ("手机用户" + uid).equals(((TextView) manage.findViewById(R.id.account_manage_user_name)).getText().toString());
            }
        });
        // a ring with no maximum draws, and its label is filled in
        CircleProgressBar ring = (CircleProgressBar) manage.findViewById(R.id.account_manage_kcal);
        ring.setMax(0);
        ring.setTextSize(100);
        ring.setText("I", false);
        ring.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 300, 300);
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(100);
        Rect glyph = new Rect();
        paint.getTextBounds("I", 0, 1, glyph);
        // The text is expected to be centred across the 300 px width on a baseline at y 195.
        // Adding the glyph's bounds centre to that origin gives a point inside the bold "I", which
        // must be white.
        assertEquals(Color.WHITE, drawn.getPixel((int) (150 - paint.measureText("I") / 2) + glyph.centerX(), 195 + glyph.centerY()));

        // Logout must finish both the management and main screens, start ActivityRoot and reset
        // the uid to -1.
        manage.findViewById(R.id.account_manage_logout).performClick();
        assertTrue(manage.isFinishing() && again.isFinishing());
        assertEquals(ActivityRoot.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, com.talsaro.fitness.tv.controller.AppState.getUid());
    }
}
