package com.talsaro.fitness.tv.ui.player.exo;

/**
 * Sets the player's engine up with its source.
 */
public interface RendererBuilder {
    void buildRenderers(ExoPlayerWrapper player);

    /**
     * ExoPlayerWrapper calls this before every build and on release.
     */
    void cancel();
}
