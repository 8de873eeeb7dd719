/*
 * Robolectric tests that drive the TV app from its root screen to the login screen and on to the
 * main tab screen, with native graphics so the QR code image can be rendered. Time moves only
 * through AppHostRule, which advances the clock, polls conditions, follows the activity a screen
 * started, decodes QR files and plays the phone opening a URL. openLogin brings each test to the
 * login screen. loginQr and scanToMain are static so other tests can reuse the same steps. The
 * last test points ApiConfig at an unreachable host through a system property and restores it
 * afterwards.
 */
package com.talsaro.fitness.tv;

import android.app.Activity;

import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.ui.ActivityRoot;
import com.talsaro.fitness.tv.ui.auth.ActivityLogin;
import com.talsaro.fitness.tv.ui.main.ActivityTabMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndLoginTest {
    @Rule
    public AppHostRule host = new AppHostRule();

    /**
     * The root screen must have started nothing at 900 ms and be finishing by 1000 ms; the
     * activity it started is then followed and returned as the login screen.
     */
    static ActivityLogin openLogin() {
        Activity root = Robolectric.buildActivity(ActivityRoot.class).setup().get();
        AppHostRule.advance(900);
        assertNull(shadowOf(root).peekNextStartedActivity());
        AppHostRule.advance(100);
        assertTrue(root.isFinishing());
        return AppHostRule.followTo(root, ActivityLogin.class);
    }

    /** The QR code the screen shows: the newest written, once no other follows for 300 ms. */
    static File loginQr(final Activity screen) throws Exception {
        final FilenameFilter qr = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith("qr_login.png");
            }
        };
        // One-element arrays because the anonymous Callable can only read effectively final
        // locals; they keep the last count and when it changed across polls.
        final int[] seen = {0};
        final long[] since = {0};
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int count = screen.getCacheDir().listFiles(qr).length;
                if (count != seen[0]) {
                    seen[0] = count;
                    since[0] = System.currentTimeMillis();
                }
                // Uses the wall clock, not the advanced app clock: if the count goes from 0 to 1
                // at time t and stays there, polls return true from t+300 ms on.
                return count > 0 && System.currentTimeMillis() - since[0] >= 300;
            }
        });
        // Strict comparison, so when two files share a timestamp the first one listed is kept.
        File newest = null;
        for (File file : screen.getCacheDir().listFiles(qr)) {
            if (newest == null || file.lastModified() > newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }

    /** The phone scans the screen's login QR code; the main screen the screen then opens is returned. */
    static ActivityTabMain scanToMain(Activity screen) throws Exception {
        AppHostRule.openOnPhone(AppHostRule.decodeQr(loginQr(screen)));
        AppHostRule.waitAdvancing(startedFrom(screen));
        return AppHostRule.followTo(screen, ActivityTabMain.class);
    }

    /**
     * Peeks rather than takes the next intent, so a later followTo can still find it.
     */
    static Callable<Boolean> startedFrom(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }

    @Test
    public void scanningTheQrCodeLogsTheTvIn() throws Exception {
        ActivityLogin login = openLogin();
        File qr = loginQr(login);
        // The top-left pixel must be opaque white (ARGB 0xffffffff), so the image is drawn with a
        // light border around the code.
        assertEquals(0xffffffff, ImageIO.read(qr).getRGB(0, 0));
        String loginUrl = AppHostRule.decodeQr(qr);
        // The URL is the failure message, so a wrong prefix shows what was decoded.
        assertTrue(loginUrl, loginUrl.startsWith(ApiConfig.getHost() + "/fitapp/login?login_key="));

        // Three seconds of waiting without a scan must start nothing, so only the phone's visit
        // ends the login.
        AppHostRule.advance(3000);
        assertNull(shadowOf(login).peekNextStartedActivity());
        AppHostRule.openOnPhone(loginUrl);
        AppHostRule.waitAdvancing(startedFrom(login));

        AppHostRule.followTo(login, ActivityTabMain.class);
        assertTrue(login.isFinishing());
        // QR login sets the login flag, while the device-user login in the next test leaves it
        // false.
        assertTrue(AppState.getAccountManager().isLoginFlag());
    }

    @Test
    public void enterLogsADeviceUserInAndARestartSkipsLogin() throws Exception {
        ActivityLogin login = openLogin();
        // Clicking this layout logs in as a device user, with no phone involved.
        login.findViewById(R.id.activity_login_in_layout).performClick();
        AppHostRule.waitUntil(startedFrom(login));
        AppHostRule.followTo(login, ActivityTabMain.class);
        assertTrue(AppState.getAccountManager().isLoggedIn());
        assertFalse(AppState.getAccountManager().isLoginFlag());

        // a build whose manifest names no channel starts all the same
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.remove("TD_CHANNEL_ID");
        // A fresh root screen with the stored login goes straight to the main screen within 1000
        // ms, without passing through login.
        Activity root = Robolectric.buildActivity(ActivityRoot.class).setup().get();
        AppHostRule.advance(1000);
        AppHostRule.followTo(root, ActivityTabMain.class);
    }

    @Test
    public void withTheServerDownTheErrorShowsAndLoginStays() throws Exception {
        // The previous value is kept for the finally block, so later tests reach the usual host
        // again.
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        // Port 1 on loopback makes every request fail at once.
        System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            ActivityLogin login = openLogin();
            // Opening the login screen alone must raise the first error toast.
            AppHostRule.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() == 1;
                }
            });
            login.findViewById(R.id.activity_login_in_layout).performClick();
            AppHostRule.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() == 2;
                }
            });
            // The latest toast must name the unreachable host.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
            assertNull(shadowOf(login).peekNextStartedActivity());
            assertFalse(login.isFinishing());
            // The uid stays -1 because no login took place.
            assertEquals(-1, AppState.getUid());
        } finally {
            System.setProperty(ApiConfig.HOST_PROPERTY, host);
        }
    }
}
