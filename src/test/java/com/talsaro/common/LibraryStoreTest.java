/*
 * Tests the common library's preferences, online config, error log, request signing, observers,
 * timers, navigation, widgets, bitmap cache and logging under Robolectric. AppHostRule clears the
 * app's static singletons after each test. Some tests also drop the preferences singleton by
 * reflection partway through, so the next read must come from storage rather than memory, as it
 * would after a restart. The online config test answers from a LoopbackServer and waits for the
 * listener with AppHostRule.waitUntil, which runs the main looper while it polls.
 */
package com.talsaro.common;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.app.Navigator;
import com.talsaro.common.bitmap.CountedBitmap;
import com.talsaro.common.bitmap.ResourceBitmapCache;
import com.talsaro.common.config.OnlineConfig;
import com.talsaro.common.config.OnlineConfigListener;
import com.talsaro.common.db.preferences.MultiProcessPreferences;
import com.talsaro.common.errorlog.ErrorLogger;
import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.common.observer.Observable;
import com.talsaro.common.observer.ObservableEntity;
import com.talsaro.common.observer.Observer;
import com.talsaro.common.timer.CountdownTimer;
import com.talsaro.common.timer.PollTimer;
import com.talsaro.common.util.LogFormatter;
import com.talsaro.common.util.RequestSigner;
import com.talsaro.common.util.TalsaroLog;
import com.talsaro.common.widget.FixWHImageView;
import com.talsaro.common.widget.FixedWHRatioFrameLayout;
import com.talsaro.common.widget.PressedFrameLayout;
import com.talsaro.fitness.tv.AppHostRule;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.ui.main.ActivityAbout;
import com.talsaro.fitness.tv.ui.main.ActivityAboutForVR;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryStoreTest {
    @Rule
    public AppHostRule host = new AppHostRule();

    /**
     * Nulls the private static "instance" field of MultiProcessPreferences, so the next
     * getInstance builds a new object with nothing cached. A later read then shows what actually
     * reached storage. The call throws if the field is renamed.
     */
    private static void forgetPreferencesInstance() throws Exception {
        Field field = MultiProcessPreferences.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void multiProcessPreferencesGoThroughTheirProvider() throws Exception {
        // Both writes use the same key, so the stored value must be replaced rather than added.
        // The provider query below checks the first matching row.
        MultiProcessPreferences.getInstance().putString("k", "v1");
        MultiProcessPreferences.getInstance().putString("k", "v2");
        forgetPreferencesInstance();
        assertEquals("v2", MultiProcessPreferences.getInstance().getString("k", null));
        // A key that was never written returns the caller's default.
        assertEquals("none", MultiProcessPreferences.getInstance().getString("other", "none"));

        // Queries the content provider by URI directly, going around MultiProcessPreferences, to
        // prove the value is in the shared table itself.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.talsaro.fitness.tv.preferences/table_mul_process_preferences"),
                new String[]{"value"}, "key=?", new String[]{"k"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("v2", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void onlineConfigMergesWhatItGetsAndKeepsTheUpdateTime() throws Exception {
        LoopbackServer server = new LoopbackServer();
        // Installs LibraryNetTest's TestClient as the process-wide HttpClient before OnlineConfig
        // sends anything.
        HttpClient.setInstance(new LibraryNetTest.TestClient());
        // The listener's only trace is the "changed" entry. Its presence tells the wait that a
        // refresh came back, and removing it after each wait re-arms the signal for the next
        // refresh.
        final HashMap<String, Boolean> told = new HashMap<String, Boolean>();
        OnlineConfigListener listener = new OnlineConfigListener() {
            @Override
            public void onConfigRefreshed(OnlineConfig config, HttpResponse res, boolean changed) {
                told.put("changed", changed);
            }
        };
        Callable<Boolean> refreshed = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return told.containsKey("changed");
            }
        };
        // A precondition of this test: the assert fails early if Robolectric does not report the
        // main process.
        assertTrue(AppContext.isMainProcess());
        OnlineConfig config = new OnlineConfig();
        config.init(server.url("/configs"), new RequestParams("app_id", 6));
        config.setListener(listener);
        config.setUid(42);

        // The first answer sets a=1, b=1 and update_ts 5. The request must carry update_ts=0,
        // because nothing is stored yet, and the uid 42 set above.
        server.answer("/configs", 200, "{\"code\":0,\"configs\":{\"a\":\"1\",\"b\":\"1\"},\"update_ts\":5}");
        config.refresh();
        AppHostRule.waitUntil(refreshed);
        assertTrue(told.remove("changed"));
        assertTrue(server.lastBody, server.lastBody.contains("update_ts=0") && server.lastBody.contains("uid=42"));

        // The second answer holds only b=2, with update_ts 9. The request now carries update_ts=5,
        // the time kept from the first answer.
        server.answer("/configs", 200, "{\"code\":0,\"configs\":{\"b\":\"2\"},\"update_ts\":9}");
        config.refresh();
        AppHostRule.waitUntil(refreshed);
        assertTrue(server.lastBody, server.lastBody.contains("update_ts=5"));
        server.stop();

        // A fresh OnlineConfig, built after the preferences singleton is dropped, reads from
        // storage. It must see a=1 from the first answer and b=2 from the second, so answers merge
        // rather than replace, and the stored time must be 9.
        forgetPreferencesInstance();
        OnlineConfig later = new OnlineConfig();
        assertEquals("1", later.getConfigs().getString("a", null));
        assertEquals("2", later.getConfigs().getString("b", null));
        assertEquals(9, AppContext.getPreferences().getLong("yd_common_online_update_ts", 0));
    }

    @Test
    public void errorLoggerWritesItsTable() throws Exception {
        // The arguments are key/value pairs. The test expects them under "detail" in the stored
        // JSON, next to the caller's class and method name.
        ErrorLogger.log("src", "/a", "dest", "/b");

        // Opens the "error_log" database file by name and reads the table directly, so the test
        // does not depend on ErrorLogger's own read path.
        Cursor cursor = RuntimeEnvironment.getApplication().openOrCreateDatabase("error_log", 0, null)
                .rawQuery("select info, time from yd_error_log", null);
        assertTrue(cursor.moveToFirst());
        JSONObject info = new JSONObject(cursor.getString(0));
        assertEquals("/b", info.getJSONObject("detail").getString("dest"));
        assertEquals("LibraryStoreTest.errorLoggerWritesItsTable", info.getString("class"));
        assertTrue(cursor.getLong(1) > 0);
        cursor.close();
    }

    @Test
    public void requestSignerSignsTheSortedEncodedParameters() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("b", "你 *");
        params.put("a", "1");
        assertEquals("POST&%2Fapi%2Fx&a%3D1%26b%3D%E4%BD%A0%20%2A", RequestSigner.buildSignatureBase("post", "/api/x", params));
        // A fixed expected signature for that base and the key "key". Any change to sorting,
        // encoding or the key changes it.
        assertEquals("SuIeEQj2rxlozFh8/KjIj7QiL9U=", RequestSigner.hmacSha1Sign("POST", "/api/x", params, "key"));
    }

    /**
     * Both subject and observer: change() notifies its observers, and onChanged counts the notices
     * it receives.
     */
    static class Counter extends ObservableEntity implements Observer {
        int changes;

        @Override
        public void onChanged(Observable observable) {
            changes++;
        }

        void change() {
            notifyObservers();
        }
    }

    @Test
    public void observableTellsItsObserversUntilRemoved() {
        // One notice arrives before removeObserver and none after it, so the count must be exactly
        // 1.
        Counter subject = new Counter();
        Counter observer = new Counter();
        subject.addObserver(observer);
        subject.change();
        subject.removeObserver(observer);
        subject.change();
        assertEquals(1, observer.changes);
    }

    @Test
    public void timersTickOnTheMainThread() {
        // ticks[0] counts poll ticks and ticks[1] counts countdown finishes.
        final int[] ticks = new int[2];
        PollTimer poll = new PollTimer(1000, true) {
            @Override
            protected void onTick() {
                ticks[0]++;
            }
        };
        CountdownTimer countdown = new CountdownTimer(1000, false) {
            @Override
            protected void onFinish() {
                ticks[1]++;
            }
        };
        poll.start();
        countdown.start();
        // advance runs due callbacks on the main looper. At 10 ms the poll timer, created with
        // true, has already ticked once, while the 1000 ms countdown has not finished.
        AppHostRule.advance(10);
        assertEquals(1, ticks[0]);
        assertEquals(0, ticks[1]);
        // At 2010 ms the poll has ticked at 0, 1000 and 2000 ms, which makes 3, and the countdown
        // has finished once. After stop, 5 s more changes neither count, so the countdown does not
        // restart.
        AppHostRule.advance(2000);
        assertEquals(3, ticks[0]);
        assertEquals(1, ticks[1]);
        poll.stop();
        AppHostRule.advance(5000);
        assertEquals(3, ticks[0]);
        assertEquals(1, ticks[1]);
    }

    @Test
    public void navigatorFinishesEveryOpenScreen() {
        // Both screens are fully set up, so each one is open when finishAll runs. AppHostRule
        // empties Navigator's open list afterwards.
        Activity about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        Activity vr = Robolectric.buildActivity(ActivityAboutForVR.class).setup().get();
        Navigator.finishAll();
        assertTrue(about.isFinishing() && vr.isFinishing());
        assertTrue(((TextView) vr.findViewById(R.id.label_app_name_version)).getText().toString().endsWith("V1.0.0"));
    }

    @Test
    public void widgetsKeepTheirRatiosAndPassStatesOn() {
        // With ratio 2 and an exact width of 400, the expected height is 400 / 2 = 200.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.ratio, "2").build();
        FixedWHRatioFrameLayout frame = new FixedWHRatioFrameLayout(RuntimeEnvironment.getApplication(), attrs);
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(200, frame.getMeasuredHeight());

        FixWHImageView image = new FixWHImageView(RuntimeEnvironment.getApplication());
        // Ratio 4 at width 400 gives 400 / 4 = 100.
        image.setWHRatio(4);
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(100, image.getMeasuredHeight());
        // its ratio comes back from a parcel, as after the process was killed
        image.setId(7);
        SparseArray<Parcelable> states = new SparseArray<Parcelable>();
        image.saveHierarchyState(states);
        Parcel parcel = Parcel.obtain();
        parcel.writeSparseArray((SparseArray) states);
        // Rewinds the parcel so reading starts at the data just written.
        parcel.setDataPosition(0);
        FixWHImageView restored = new FixWHImageView(RuntimeEnvironment.getApplication());
        restored.setId(7);
        // The class's loader lets the parcel rebuild the view's own saved-state class.
        restored.restoreHierarchyState(parcel.readSparseArray(FixWHImageView.class.getClassLoader()));
        restored.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(100, restored.getMeasuredHeight());

        PressedFrameLayout pressed = new PressedFrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        pressed.addView(child);
        // Disabling the frame is expected to disable its child as well.
        pressed.setEnabled(false);
        assertFalse(child.isEnabled());
    }

    @Test
    public void resourceBitmapsAreSharedAndCounted() {
        // Two acquires of the same resource must return the very same object. After both releases
        // the test still expects a bitmap.
        CountedBitmap first = ResourceBitmapCache.getInstance().acquire(RuntimeEnvironment.getApplication().getResources(), R.mipmap.fitness_logo);
        CountedBitmap second = ResourceBitmapCache.getInstance().acquire(RuntimeEnvironment.getApplication().getResources(), R.mipmap.fitness_logo);
        assertSame(first, second);
        first.release();
        second.release();
        assertNotNull(second.getBitmap());
    }

    @Test
    public void logsNameTheirCaller() {
        // The last log entry's tag must be "talsaro " followed by the calling class and method.
        TalsaroLog.debug("hello");
        assertEquals("talsaro LibraryStoreTest.logsNameTheirCaller", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);

        // The formatted line must contain the logger name before the message, and the thrown
        // exception's class and message.
        LogRecord record = new LogRecord(Level.WARNING, "disk full");
        record.setLoggerName("store");
        record.setThrown(new IllegalStateException("boom"));
        String line = new LogFormatter().format(record);
        assertTrue(line, line.contains("store disk full") && line.contains("IllegalStateException: boom"));
    }
}
