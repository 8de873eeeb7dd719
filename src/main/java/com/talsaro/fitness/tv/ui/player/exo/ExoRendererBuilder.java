/*
 * Builds at once on the caller's thread by handing its stored context, URI and user agent to the
 * player's onRenderers; nothing stays in flight, so cancel has nothing to do.
 */
package com.talsaro.fitness.tv.ui.player.exo;

import android.content.Context;
import android.net.Uri;

/**
 * Plays a course's video URL.
 */
public class ExoRendererBuilder implements RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExoRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(ExoPlayerWrapper player) {
        player.onRenderers(context, uri, userAgent);
    }

    @Override
    public void cancel() {
    }
}
