package com.talsaro.fitness.tv;

import android.app.Activity;

import com.talsaro.fitness.tv.ui.ActivityRoot;
import com.talsaro.fitness.tv.ui.auth.ActivityLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Rule
    public AppHostRule host = new AppHostRule();

    @Test
    public void starts() throws Exception {
        Activity root = Robolectric.buildActivity(ActivityRoot.class).setup().get();
        AppHostRule.advance(1100);
        ActivityLogin login = AppHostRule.followTo(root, ActivityLogin.class);
        AppHostRule.waitUntil(new java.util.concurrent.Callable<Boolean>() { public Boolean call() { return false; } });
    }
}
