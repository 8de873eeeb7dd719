// Stand-in for ExoPlayer r1 (not served by any registry): a decoder that could not be set up: a mime type, b secure decoder needed, c decoder name.
package com.google.android.exoplayer;

public class af extends Exception {
    public final String a;
    public final boolean b;
    public final String c;

    public af(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
        super(cause);
        this.a = mimeType;
        this.b = secureDecoderRequired;
        this.c = decoderName;
    }
}
