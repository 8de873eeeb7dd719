/*
 * Shows the launch screen. It draws channel-specific images, starts a one-second LaunchTimer and
 * asks the config to refresh. When the timer finishes, LaunchTimer calls enterApp. enterApp opens
 * ActivityTabMain if the account is logged in, or ActivityLogin if not, and then closes this
 * activity.
 */
package com.talsaro.fitness.tv.ui;

import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.app.Navigator;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.utils.ChannelHelper;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.auth.ActivityLogin;
import com.talsaro.fitness.tv.ui.main.ActivityTabMain;

public class ActivityRoot extends ImageActivity {
    /**
     * Countdown length in milliseconds, handed to LaunchTimer.
     */
    private final long delayMillis = 1000;

    private void startCountdown() {
        new LaunchTimer(this, delayMillis, false).start();
    }

    /**
     * Package-private so that LaunchTimer, in the same package, can call it when the countdown
     * ends.
     */
    final void enterApp() {

        if (AppState.getAccountManager().isLoggedIn()) {
            Navigator.start(this, ActivityTabMain.class);
        } else {
            Navigator.start(this, ActivityLogin.class);
        }
        // Finishing here removes the launch screen, so Back from the next screen does not return
        // to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        String channelId = ChannelHelper.getChannelId();

        // This match is case-sensitive, while the xiaomi check below ignores case.
        if (channelId.equals("shafaguanjia")) {

            showResImage((SimpleDraweeView) findViewById(R.id.image_1),
                    R.mipmap.bg_shafa_launch, ScaleType.FIT_CENTER);

        } else {
            showResImage((SimpleDraweeView) findViewById(R.id.image_1),
                    R.mipmap.welcome_page, ScaleType.CENTER_INSIDE);
            showResImage((SimpleDraweeView) findViewById(R.id.image_2),
                    R.mipmap.welcome_page_info, ScaleType.CENTER_INSIDE);
        }

        // 小米的特殊处理
        if (channelId.equalsIgnoreCase("xiaomi")) {
            // The view is made visible before its image is set.
            findViewById(R.id.image_xiaomi_water_mask).setVisibility(View.VISIBLE);
            showResImage((SimpleDraweeView) findViewById(R.id.image_xiaomi_water_mask), R.mipmap.xiaomi_water_mark, ScaleType.CENTER);
        }

        // The countdown does not wait for the config refresh below; the two run independently.
        startCountdown();

        AppState.getConfig().refresh();
    }

}
