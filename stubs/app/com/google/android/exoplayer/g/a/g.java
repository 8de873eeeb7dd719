// Stand-in for ExoPlayer r1 (not served by any registry): the ID3 text information frame: a description.
package com.google.android.exoplayer.g.a;

public class g extends d_2 {
    public final String a;

    public g(String id, String a) {
        super(id);
        this.a = a;
    }
}
