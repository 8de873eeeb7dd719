// Stand-in for ExoPlayer r1 (not served by any registry): the device's decoders could not be queried.
package com.google.android.exoplayer;

public class ak extends Exception {
    public ak(Throwable cause) {
        super(cause);
    }
}
