// Stand-in for ExoPlayer r1 (not served by any registry): tells its listener when HDMI audio is plugged in or out (a() registers, b() unregisters).
package com.google.android.exoplayer.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class b_2 extends BroadcastReceiver {
    private final Context context;
    private final e_2 listener;

    public b_2(Context context, e_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    public void a() {
        context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    }

    public void b() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast()) {
            listener.a(new a_2(intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2)));
        }
    }
}
