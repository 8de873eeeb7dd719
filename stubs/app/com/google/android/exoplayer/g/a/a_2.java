// Stand-in for ExoPlayer r1 (not served by any registry): the ID3 APIC frame: a mime type, b description.
package com.google.android.exoplayer.g.a;

public class a_2 extends d_2 {
    public final String a;
    public final String b;

    public a_2(String id, String a, String b) {
        super(id);
        this.a = a;
        this.b = b;
    }
}
