package com.talsaro.fitness.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.stub.FitnessApiServer;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: the fitness API stand-in on loopback with the app's host setting pointed at it, the
 * app's static state cleared between tests, videos the MediaPlayer shadow can play, and ways to wait for the app.
 */
public class AppHostRule extends ExternalResource {
    /**
     * How long every test video plays, in ms.
     */
    public static final int VIDEO_MILLIS = 20000;
    private static FitnessApiServer server;

    public FitnessApiServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        // one stand-in for each Robolectric sandbox; the setting is the JVM's, so it is set for every test
        if (server == null) {
            server = new FitnessApiServer(0, ApiConfig.getRequestConfig());
        }
        System.setProperty(ApiConfig.HOST_PROPERTY, server.getHost());
        playableVideos();
    }

    /** Every video URL plays for VIDEO_MILLIS in Robolectric's MediaPlayer. */
    public static void playableVideos() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // a stream that buffers for 200 ms just after it starts, then plays for VIDEO_MILLIS
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(VIDEO_MILLIS, 0);
                info.scheduleBufferUnderrunAtOffset(1, 200);
                return info;
            }
        });
    }

    @Override
    protected void after() {
        // These static fields are set to null so the next test builds them anew. Each name must
        // match a real field, or clear throws.
        clear("com.talsaro.fitness.tv.controller.AppState", "accountManager", "database", "recordUploader", "onlineConfig");
        clear("com.talsaro.fitness.tv.controller.model.record.PlayHistory", "instance");
        clear("com.talsaro.fitness.tv.controller.model.QrCodeLoader", "instance");
        clear("com.talsaro.common.db.preferences.MultiProcessPreferences", "instance");
        clear("com.talsaro.common.errorlog.ErrorLogger", "database");
        // EventBus's default instance is also cleared, so subscribers from this test do not get
        // the next test's events.
        clear("de.greenrobot.event.EventBus", "defaultInstance");
        try {
            // The list is cleared in place, so screens opened in this test are not in it for the
            // next.
            Field field = Class.forName("com.talsaro.common.app.Navigator").getDeclaredField("openActivities");
            field.setAccessible(true);
            ((List) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the app's static state, as a restart of the app would. */
    public static void clear(String className, String... fields) {
        // A missing class or field is a setup error, so it fails the test rather than leaving
        // state behind.
        try {
            for (String name : fields) {
                Field field = Class.forName(className).getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A callback that keeps the answer it gets, the thread it came on, and how often it came. */
    public static class Answer implements HttpCallback {
        public HttpResponse response;
        public Thread thread;
        /**
         * calls shows whether the callback came more than once.
         */
        public int calls;

        @Override
        public void onResponse(HttpResponse res) {
            response = res;
            thread = Thread.currentThread();
            calls++;
        }

        /** Waits for the answer and returns it. */
        public HttpResponse await() throws Exception {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return response != null;
                }
            });
            return response;
        }
    }

    /** A request the app's ApiParams signs and sends, answered. */
    public static HttpResponse call(String url, RequestParams params) throws Exception {
        Answer answer = new Answer();
        ApiParams.getInstance().post(url, params, answer);
        return answer.await();
    }

    /** What the phone does with the scanned QR code: it opens the login URL. */
    public static void openOnPhone(String loginUrl) throws Exception {
        // Reading the whole answer makes sure the server has handled the request before this
        // returns.
        InputStream in = new URL(loginUrl).openStream();
        while (in.read() != -1) {
            continue;
        }
        in.close();
    }

    /** Runs the main looper, and lets loopback answers arrive, until the condition holds (at most 10 s). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Uses the wall clock, since loopback answers arrive on real threads that the paused
        // looper does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what was posted to the main looper, so callbacks posted there run before the
            // check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // The short sleep gives the server and client threads time to run.
            Thread.sleep(10);
        }
    }

    /** Like waitUntil, with the app's clock moving on 100 ms a step (at most 60 s of it). */
    public static void waitAdvancing(Callable<Boolean> condition) throws Exception {
        // 600 steps of 100 ms is the 60 s limit. The sleep gives other threads a turn between
        // steps.
        for (int step = 0; !condition.call(); step++) {
            assertTrue("timed out waiting", step < 600);
            advance(100);
            Thread.sleep(5);
        }
    }

    /** The text of the QR code in a PNG file: the app writes bare codes, which the reader's search misses for a few texts. */
    public static String decodeQr(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        // Gets the ARGB pixels row by row, as RGBLuminanceSource takes them.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // PURE_BARCODE treats the whole image as the code and skips the search for finder
        // patterns.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Advances the app's clock, running what comes due on the main looper. */
    public static void advance(long millis) {
        // idleFor moves the looper's clock and runs, in order, everything that falls due up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the given one started last, as Android would. */
    public static <T extends Activity> T followTo(Activity from, Class<T> expected) {
        // getNextStartedActivity also takes the intent off the list, so each start can be followed
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, next != null);
        assertTrue("started " + next.getComponent() + ", not " + expected.getName(),
                next.getComponent().getClassName().equals(expected.getName()));
        // Built from the started intent, so its extras reach the new activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The texts shown on the screen, in the order of its views. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not VISIBLE are left out together with everything below them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
