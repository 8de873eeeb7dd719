// Stand-in for ExoPlayer r1 (not served by any registry): the ID3 TXXX frame: a description, b value.
package com.google.android.exoplayer.g.a;

public class h extends d_2 {
    public final String a;
    public final String b;

    public h(String id, String a, String b) {
        super(id);
        this.a = a;
        this.b = b;
    }
}
