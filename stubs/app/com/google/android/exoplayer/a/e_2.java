// Stand-in for ExoPlayer r1 (not served by any registry): listener of the audio capabilities receiver.
package com.google.android.exoplayer.a;

public interface e_2 {
    void a(a_2 capabilities);
}
