package com.talsaro.fitness.tv.ui.player;

class LoadCourseTask extends com.c.a.a.b_2
{
    final ActivityCoursePlayer player;
    LoadCourseTask(ActivityCoursePlayer activityCoursePlayer)
    {
        super();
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
    protected Object a(Object[] params)
    {
        return prepareVideo((Void[])params);
    }

    @Override
    protected void a(Object result)
    {
        onPostExecute((Boolean)result);
    }

    protected void onPostExecute(Boolean result) {
        super.a(result);
        player.mediaPrepared = result;
        player.startPlayback();
    }
}
