package com.talsaro.fitness.tv.ui.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Raises and lowers the volume of one audio stream.
 */
class VolumeController {
    private final AudioManager audioManager;
    private final int stream;

    VolumeController(Context context, int stream) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.stream = stream;
    }

    // one step up or down, within the stream's range
    void adjustVolume(boolean up) {
        int volume = getVolume() + (up ? 1 : -1);
        // Clamped to the range from 0 to the stream maximum, so a step past either end leaves the
        // volume where it is.
        volume = Math.max(0, Math.min(audioManager.getStreamMaxVolume(stream), volume));
        // With flags 0, no volume panel is shown and no sound is played for the change.
        audioManager.setStreamVolume(stream, volume, 0);
    }

    int getVolume() {
        return audioManager.getStreamVolume(stream);
    }
}
