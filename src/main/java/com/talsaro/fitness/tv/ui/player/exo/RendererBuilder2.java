/*
 * Loads a manifest through manifestFetcher, then builds the video, audio and text renderers from
 * it and hands them to the ExoPlayerWrapper callback. start registers this object with
 * manifestFetcher, and the result comes back through the two a overloads: an IOException goes to
 * the callback as an error, and a manifest goes to buildRenderers. All three tracks share one
 * load-control object `lo`, one bandwidth meter, the manifest fetcher and the optional DRM session
 * manager. The canceled flag, set by cancel, stops error reporting and renderer building once set.
 */
package com.talsaro.fitness.tv.ui.player.exo;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer.ao;
import com.google.android.exoplayer.b.u;
import com.google.android.exoplayer.be;
import com.google.android.exoplayer.d.p;
import com.google.android.exoplayer.i.o;
import com.google.android.exoplayer.j.an;
import com.google.android.exoplayer.j.r;
import com.google.android.exoplayer.z;

import java.io.IOException;

final class RendererBuilder2 implements r
{
    private final Context context;
    private final ExoPlayerWrapper callback;

    private final String userAgent;
    /**
     * Passed on as an argument when a DRM session manager is built; buildRenderers has a local of
     * another type with the same name that shadows this field.
     */
    private final com.google.android.exoplayer.d.g drmSessionManager;
    private final com.google.android.exoplayer.j.m manifestFetcher;

    /**
     * Written by cancel and read by both result paths; it is never reset, so a cancelled builder
     * cannot be restarted.
     */
    private boolean canceled;

    public RendererBuilder2(Context context, String userAgent, String url, com.google.android.exoplayer.d.g drmSessionManager, ExoPlayerWrapper callback)
    {
        this.context = context;
        this.userAgent = userAgent;
        this.drmSessionManager = drmSessionManager;
        this.callback = callback;
        com.google.android.exoplayer.h.h parser = new com.google.android.exoplayer.h.h();
        manifestFetcher = new com.google.android.exoplayer.j.m(url, new o(userAgent, null), parser);
    }

    public void start()
    {
        // Passes the main handler's looper and this object to the fetcher, so the fetch result is
        // delivered to one of the a overloads below.
        manifestFetcher.a(callback.getMainHandler().getLooper(), this);
    }

    @Override
    public void a(IOException exception)
    {
        // Errors that arrive after cancel are dropped without reaching the callback.
        if (!canceled)
            callback.onRenderersError(exception);
    }

    @Override
    public void a(Object manifest)
    {
        // The manifest must be an h.d_2; any other type makes the cast throw ClassCastException.
        buildRenderers((com.google.android.exoplayer.h.d_2) manifest);
    }

    public void buildRenderers(com.google.android.exoplayer.h.d_2 manifest)
    {
        if (canceled)
            return;

        Handler mainHandler = callback.getMainHandler();
        // This single `lo` instance is given to all three sample sources below.
        com.google.android.exoplayer.f_2 lo = new com.google.android.exoplayer.f_2(new com.google.android.exoplayer.i.l(65536));

        com.google.android.exoplayer.i.m bandwidthMeter = new com.google.android.exoplayer.i.m(mainHandler, callback);

        com.google.android.exoplayer.d.h drmSessionManager = null;
        // Only a manifest whose e field is set needs a DRM session. If an.a is below 18, error
        // p(1) is reported and no renderers are built.
        if (manifest.e != null)
        {
            if (an.a < 18)
            {
                callback.onRenderersError(new p(1));
                return;
            }
            try
            {
                // If construction throws p, the error goes to the callback and building stops. The
                // constructor is given this.drmSessionManager, the field.
                drmSessionManager = new com.google.android.exoplayer.d.h(manifest.e.a, callback.getPlaybackLooper(), this.drmSessionManager, null, callback.getMainHandler(), callback);
            } catch (p e)
            {
                callback.onRenderersError(e);
                return;
            }
        }

        // Each track gets its own data source and chunk source, but all of them report to the same
        // bandwidthMeter.
        com.google.android.exoplayer.i.p dataSource = new com.google.android.exoplayer.i.p(context, bandwidthMeter, userAgent);

        com.google.android.exoplayer.h.b_2 chunkSource = new com.google.android.exoplayer.h.b_2(manifestFetcher,
                com.google.android.exoplayer.h.a_2.a(context, true, false), dataSource, new u(bandwidthMeter), 30000);

        // The sample sources differ in buffer argument (13107200 video, 3538944 audio, 131072
        // text) and in their last argument (0, 1, 2).
        com.google.android.exoplayer.b.g sampleSource = new com.google.android.exoplayer.b.g(chunkSource, lo, 13107200, mainHandler, callback, 0);
        ao videoRenderer = new ao(context, sampleSource, z.a, 1, 5000, drmSessionManager,
                true, mainHandler, callback, 50);

        dataSource = new com.google.android.exoplayer.i.p(context, bandwidthMeter, userAgent);
        // Unlike the video chunk source, the audio and text chunk sources pass null where video
        // passes a u built over the bandwidth meter.
        chunkSource = new com.google.android.exoplayer.h.b_2(manifestFetcher, com.google.android.exoplayer.h.a_2.a(), dataSource, null, 30000);
        sampleSource = new com.google.android.exoplayer.b.g(chunkSource, lo, 3538944, mainHandler, callback, 1);
        com.google.android.exoplayer.u audioRenderer = new com.google.android.exoplayer.u(sampleSource,
                z.a, drmSessionManager, true, mainHandler, callback,
                com.google.android.exoplayer.a.a_2.a(context), 3);

        // TEXT RENDERER
        dataSource = new com.google.android.exoplayer.i.p(context, bandwidthMeter, userAgent);
        chunkSource = new com.google.android.exoplayer.h.b_2(manifestFetcher, com.google.android.exoplayer.h.a_2.b(), dataSource, null, 30000);
        sampleSource = new com.google.android.exoplayer.b.g(chunkSource, lo, 131072, mainHandler, callback, 2);
        com.google.android.exoplayer.text.i textRenderer = new com.google.android.exoplayer.text.i(sampleSource, callback, mainHandler.getLooper());

        // Invoke the callback.
        be[] renderers = new be[4];
        // The array has four slots but only indices 0 to 2 are filled, so index 3 stays null when
        // the array reaches onRenderers.
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[2] = textRenderer;
        callback.onRenderers(renderers, bandwidthMeter);
    }

    public void cancel()
    {
        // Sets only the flag; a fetch that is already running is not stopped here.
        canceled = true;
    }
}
