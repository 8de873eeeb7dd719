// Stand-in for ExoPlayer r1 (not served by any registry): the playback error the engine reports.
package com.google.android.exoplayer;

public class k extends Exception {
    public k(String message, Throwable cause) {
        super(message, cause);
    }
}
