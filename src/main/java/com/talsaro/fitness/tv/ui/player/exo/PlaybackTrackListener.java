/*
 * Told the URI of a source when its loading starts.
 */
package com.talsaro.fitness.tv.ui.player.exo;

import android.net.Uri;

public interface PlaybackTrackListener {
    void onLoadStarted(Uri source);
}
