// Stand-in for ExoPlayer r1 (not served by any registry): an ID3 metadata frame, e its id.
package com.google.android.exoplayer.g.a;

public abstract class d_2 {
    public final String e;

    protected d_2(String id) {
        this.e = id;
    }
}
