package com.talsaro.fitness.tv.ui.player.exo;

import java.util.List;

/**
 * What the player renders besides the picture: its size, captions and metadata.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onCues(List cues);

    void onMetadata(List metadata);
}
