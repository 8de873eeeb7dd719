// Stand-in for ExoPlayer r1 (not served by any registry): the audio capabilities of the output.
package com.google.android.exoplayer.a;

public class a_2 {
    public final int maxChannelCount;

    public a_2(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
    }
}
