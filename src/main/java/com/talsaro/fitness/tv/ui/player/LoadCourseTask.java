/*
 * Prepares the player's media object off the UI thread, then back on the UI thread stores the
 * outcome in the player's mediaPrepared flag and calls startPlayback.
 */
package com.talsaro.fitness.tv.ui.player;

import android.os.AsyncTask;

class LoadCourseTask extends AsyncTask<Void, Void, Boolean>
{
    final ActivityCoursePlayer player;
    LoadCourseTask(ActivityCoursePlayer activityCoursePlayer)
    {
        this.player = activityCoursePlayer;
    }

    protected Boolean prepareVideo(Void... voids) {
        try {
            player.mediaPlayer.prepare();
        } catch (Throwable e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }

        return Boolean.valueOf(true);
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return prepareVideo(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // mediaPrepared is set before startPlayback, so that call sees this run's outcome.
        player.mediaPrepared = result;
        player.startPlayback();
    }
}
