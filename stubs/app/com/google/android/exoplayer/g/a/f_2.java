// Stand-in for ExoPlayer r1 (not served by any registry): the ID3 PRIV frame: a owner.
package com.google.android.exoplayer.g.a;

public class f_2 extends d_2 {
    public final String a;

    public f_2(String id, String a) {
        super(id);
        this.a = a;
    }
}
