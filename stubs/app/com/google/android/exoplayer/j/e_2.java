// Stand-in for ExoPlayer r1 (not served by any registry): shows the player's position in a TextView every second (a() starts, b() stops).
package com.google.android.exoplayer.j;

import android.widget.TextView;

public final class e_2 implements Runnable {
    public interface Provider {
        long getCurrentPosition();
    }

    private final Provider provider;
    private final TextView textView;

    public e_2(Provider provider, TextView textView) {
        this.provider = provider;
        this.textView = textView;
    }

    public void a() {
        b();
        run();
    }

    public void b() {
        textView.removeCallbacks(this);
    }

    @Override
    public void run() {
        textView.setText("ms(" + provider.getCurrentPosition() + ")");
        textView.postDelayed(this, 1000);
    }
}
