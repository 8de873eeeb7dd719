// Stand-in for ExoPlayer r1 (not served by any registry): the ID3 GEOB frame: a mime type, b file name, c description.
package com.google.android.exoplayer.g.a;

public class c_2 extends d_2 {
    public final String a;
    public final String b;
    public final String c;

    public c_2(String id, String a, String b, String c) {
        super(id);
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
