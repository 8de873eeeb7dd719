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

    void adjustVolume(boolean up) {
        audioManager.adjustStreamVolume(stream,
                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
    }

    int getVolume() {
        return audioManager.getStreamVolume(stream);
    }
}
