// Stand-in for ExoPlayer r1 (not served by any registry): unsupported DRM, with its reason a.
package com.google.android.exoplayer.d;

public class p extends Exception {
    public final int a;

    public p(int reason) {
        this.a = reason;
    }
}
