/*
 * Plays a course video on a TV through a MediaPlayer drawn into a SurfaceView, with remote keys
 * for pause, volume and 5-second seeks. The static start method parks the course in pendingCourse,
 * and onCreate takes it, builds the player and a PlayRecord, binds views and fills the
 * introduction panel. Playback begins in startPlayback once surfaceReady and mediaPrepared are set
 * and vgIntroduce is null, and the surface callbacks pause and resume the player as the surface
 * goes and comes back. Progress is saved to the PlayRecord on pause and on completion, and trained
 * seconds are credited to TrainTimeStore before the finish dialog opens or the activity exits.
 */
package com.talsaro.fitness.tv.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.model.CourseItem;
import com.talsaro.fitness.tv.controller.model.record.PlayHistory;
import com.talsaro.fitness.tv.controller.model.record.PlayRecord;
import com.talsaro.fitness.tv.controller.events.EventReward;
import com.talsaro.fitness.tv.controller.utils.TimeFormatter;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.sport.TrainTimeStore;
import com.talsaro.fitness.tv.ui.widgets.dlg.ActivityDialogPause;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class ActivityCoursePlayer extends ImageActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener,
        SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Static handoff from start to onCreate that holds one course, so a second start before the
     * first onCreate replaces it.
     */
    private static CourseItem pendingCourse;

    @BindView(R.id.surface_video_play) protected SurfaceView surfaceView;
    @BindView(R.id.seekbar) protected ProgressBar seekBar;
    @BindView(R.id.progressBarCircularIndeterminate) protected ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    @BindView(R.id.sound_seek_bar) protected ProgressBar soundSeekBar;
    @BindView(R.id.course_player_current_time) protected TextView currentTimeView;
    @BindView(R.id.course_player_total_time) protected TextView totalTimeView;
    //Intro
    @BindView(R.id.vg_introduce) protected View vgIntroduce;
    private SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    /**
     * Both are in milliseconds as MediaPlayer reports them; duration is also the divisor for every
     * percent conversion of the seek bar.
     */
    int currentPosition;
    int duration;
    private VolumeController volumeController;
    private boolean surfaceReady = false;
    /**
     * Set only when surfaceDestroyed pauses a playing player, so that the next surfaceCreated
     * restarts it instead of calling startPlayback.
     */
    private boolean resumeOnSurface = false;
    boolean mediaPrepared = false;
    @BindView(R.id.loading_logo) protected View loadingLogoImage;

    private PlayRecord playRecord;
    /**
     * Copied into playRecord.duration on pause and on completion, so it is the position that gets
     * saved.
     */
    int lastPosition;
    private CourseItem course;
    /**
     * Makes onPlaybackComplete call exitCourse at most once for this activity.
     */
    private boolean finishShown;
    /**
     * Share of playRecord.duration already credited to TrainTimeStore, so each credit adds only
     * the time played since the last one.
     */
    private long lastRecordTime = 0;

    public static void start(Context context, CourseItem course) {
        pendingCourse = course;
        // The course enters PlayHistory as soon as it is launched, before the player has loaded
        // anything.
        PlayHistory.getInstance().add(course);
        Intent intent = new Intent(context, ActivityCoursePlayer.class);
        context.startActivity(intent);
    }

    // Plays only once the surface and the media are both ready and the introduction is gone.
    final void startPlayback() {
        // Callbacks can still arrive while the activity is closing, and the player must not be
        // started then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (surfaceReady && mediaPrepared) {
            if (vgIntroduce == null) {
                mediaPlayer.start();
                // The completion, buffering, seek and info listeners are registered only here, at
                // the first start, and not when the player is created.
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnInfoListener(this);
                refreshVolumeBar();
                new ProgressTimer(this, 100, true).start();

                playRecord.startTimeMillis = System.currentTimeMillis();
                duration = mediaPlayer.getDuration();
                // A zero duration would make the percent math in seekForward, seekBackward and
                // onProgressChanged divide by zero, so 100 ms stands in as the divisor.
                if (duration == 0) {
                    duration = 100;
                }

                totalTimeView.setText("/" + TimeFormatter.formatDuration(duration));

            }
        } else {
            // This branch sets surfaceReady even when only mediaPrepared is false, so a later
            // surfaceCreated skips startPlayback and the start has to come from another call.
            surfaceReady = true;
        }
    }


    private void initIntroduce() {
        // Resets the progress display before any playback. The start button closes the panel
        // through IntroduceCloseListener, and each image is set only when its URL is non-empty, so
        // the layout default stays otherwise.
        seekBar.setProgress(0);
        currentTimeView.setText("00:00:00");

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.course_introduce_simpleDraweeView);
        Button introduceBtn = (Button) findViewById(R.id.course_introduce_start_train);
        TextView introduceTitle = (TextView) findViewById(R.id.course_introduce_title);
        TextView introduceDes = (TextView) findViewById(R.id.course_introduce_desc);
        SimpleDraweeView bgImage = (SimpleDraweeView) findViewById(R.id.course_introduce_bg_image);

        introduceBtn.setOnClickListener(new IntroduceCloseListener(this));

        introduceTitle.setText(course.name);
        introduceDes.setText(course.description);
        if (!TextUtils.isEmpty(course.iconUrl)) {
            simpleDraweeView.setImageURI(course.iconUrl);
        }
        if (!TextUtils.isEmpty(course.bgUrl)) {
            bgImage.setImageURI(course.bgUrl);
        }
    }

    /**
     * Jumps 5000 ms ahead. From 30000 of 60000 it seeks to 35000 and shows 58 percent. From 58000,
     * the 63000 target is clamped to 60000 with no seek and no bar update.
     */
    private void seekForward() {
        currentPosition = mediaPlayer.getCurrentPosition();
        int n = 5 * 1000;
        currentPosition += n;
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else {
            mediaPlayer.seekTo(currentPosition);
            seekBar.setProgress(currentPosition * 100 / duration);
        }
    }

    private void seekBackward() {
        currentPosition = mediaPlayer.getCurrentPosition();
        int n = 5 * 1000;
        currentPosition -= n;
        // Clamps to the start. From 3000 the target is -2000, which becomes 0, and the bar shows
        // 0.
        if (currentPosition <= 0) {
            currentPosition = 0;
        }
        mediaPlayer.seekTo(currentPosition);
        seekBar.setProgress(currentPosition * 100 / duration);
    }

    private void volumeUp() {
        // The up and down keys map to unmute and mute, which step the stream volume through
        // adjustVolume(true or false) and then copy getVolume onto soundSeekBar.
        unmute();
    }

    private void volumeDown() {
        mute();
    }

    private void mute() {
        volumeController.adjustVolume(false);
        soundSeekBar.setProgress(volumeController.getVolume());
    }

    private void unmute() {
        volumeController.adjustVolume(true);
        soundSeekBar.setProgress(volumeController.getVolume());
    }

    private void refreshVolumeBar() {
        soundSeekBar.setProgress(volumeController.getVolume());
    }

    private void showFinishDialog() {
        TrainTimeStore trainTimeStore = new TrainTimeStore();
        // playRecord.duration and lastRecordTime are in milliseconds. With 90000 and 30000, the
        // store gets 60 seconds and lastRecordTime becomes 90000. min is the whole minutes still
        // needed for the goal: an aim of 1800 s with 1500 s done gives 5, and zero or less tells
        // the dialog the goal is met.
        int sec = (int) ((playRecord.duration - lastRecordTime) / 1000);
        lastRecordTime = playRecord.duration;
        trainTimeStore.addTrainSec(sec);
        int todayTrainSec = trainTimeStore.getTodayTrainSec();
        int aimGoalSec = trainTimeStore.getAimGoalSec();
        int min = (aimGoalSec - todayTrainSec) / 60;
        ActivityFinishedDialog.start(this, min <= 0, min,  10, trainTimeStore.hasGotReward());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showPauseDialog() {
        // Launched with request code 27, which onActivityResult answers by restarting the player
        // whatever the result.
        ActivityDialogPause.launch(this, 27);
        mediaPlayer.pause();
    }

    /**
     * 播放结束
     */
    private void onPlaybackComplete() {
        // lastPosition becomes the saved duration, and the record is flagged completed before it
        // is saved.
        playRecord.duration = lastPosition;
        playRecord.completed = true;

        if (playRecord != null) {
            playRecord.save();
        }

        if (!finishShown) {
            exitCourse();
            finishShown = true;
        }

        Log.i("view_time", "complete:" + playRecord.duration + ",isComplete" + playRecord.completed + ",startTime" + playRecord.startTimeMillis);
    }

    /**
     * Tracks whether the buffering indicator is shown; showLoading and hideLoading are the only
     * methods here that change it.
     */
    boolean loading = true;

    private void showLoading() {
        loading = true;
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        loadingLogoImage.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        progressBarCircularIndeterminate.setVisibility(View.INVISIBLE);
        loadingLogoImage.setVisibility(View.GONE);
    }

    public void exitCourse() {
        TrainTimeStore trainTimeStore = new TrainTimeStore();
        // Credits trained seconds the same way as showFinishDialog. A logged-in account that
        // already has the reward finishes straight away, and any other case gets the finish dialog
        // with 11 in place of 10.
        int sec = (int) ((playRecord.duration - lastRecordTime) / 1000);
        lastRecordTime = playRecord.duration;
        trainTimeStore.addTrainSec(sec);
        int todayTrainSec = trainTimeStore.getTodayTrainSec();
        int aimGoalSec = trainTimeStore.getAimGoalSec();
        int min = (aimGoalSec - todayTrainSec) / 60;
        boolean hasGotReward = trainTimeStore.hasGotReward();
        if (AppState.getAccountManager().isLoggedIn() && hasGotReward) {
            finish();
        } else {
            ActivityFinishedDialog.start(this, min <= 0, min, 11, hasGotReward);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 27 resumes after the pause dialog. Code 28 finishes on RESULT_OK and resumes on
        // RESULT_CANCELED, and any other result for 28 leaves the player paused.
        if (requestCode == 27) {
            mediaPlayer.start();
        }else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            finish();
        }else if (requestCode == 28 && resultCode == Activity.RESULT_CANCELED) {
            mediaPlayer.start();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // While the introduction panel exists, back closes the player outright. Otherwise it
        // credits time, opens the finish dialog and pauses.
        if (vgIntroduce != null) {
            finish();
        } else {
            showFinishDialog();
            mediaPlayer.pause();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("tag", "percent:" + percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onPlaybackComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static slot is cleared once read, so a recreated activity with no new start call
        // finds null and finishes.
        course = pendingCourse;
        pendingCourse = null;
        if (course == null) {
            finish();
            return;
        }
        playRecord = new PlayRecord();
        playRecord.courseId = course.id;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A failed data source is only printed, and setup goes on with the player left without a
        // source.
        try {
            mediaPlayer.setDataSource(course.videoUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        volumeController = new VolumeController(this, AudioManager.STREAM_MUSIC);
        new LoadCourseTask(this).execute(new Void[0]);
        setContentView(R.layout.activity_course_player);
        // Binding has to come before surfaceView is read and before initIntroduce touches the
        // bound views.
        ButterKnife.bind(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The surface buffer is fixed at 1280x720 whatever the size of the view.
        surfaceHolder.setFixedSize(1280, 720);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initIntroduce();

        EventBus.getDefault().post(new EventReward());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the player makes surfaceCreated and surfaceDestroyed skip it after release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Saved play records are handed to the uploader as the activity goes away, with a
        // PushEventListener bound to this activity.
        AppState.getRecordUploader().upload(new PushEventListener(this));
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start and end toggle the loading indicator. Returning false leaves the info
        // unhandled for other listeners.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                hideLoading();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading();
                break;
            default:
                break;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the introduction panel exists, every key gets the default handling. Keys handled
        // below return true, and all others fall through to super.
        if (vgIntroduce != null) {
            return super.onKeyDown(keyCode, event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                showPauseDialog();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUp();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDown();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekForward();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekBackward();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Same key mapping as onKeyDown for held keys, except that Enter and center do not open
        // the pause dialog.
        if (vgIntroduce != null) {
            return super.onKeyLongPress(keyCode, event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUp();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDown();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekForward();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekBackward();
                break;
            default:
                return super.onKeyLongPress(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Every pause saves lastPosition into the record, including when a dialog activity covers
        // the player.
        if (playRecord != null) {
            playRecord.duration = lastPosition;
            playRecord.save();
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves of the seekbar seek, converting percent to milliseconds: 25 with a
        // duration of 60000 seeks to 15000.
        switch (seekBar.getId()) {
            case (R.id.seekbar):
                if (fromUser) {
                    this.seekBar.setProgress(progress);
                    mediaPlayer.seekTo(progress * duration / 100);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("tag", "onSeekComplete:");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface that comes back after a pause restarts the player; a first surface goes
        // through startPlayback, which checks whether playback may begin.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            if (resumeOnSurface) {
                resumeOnSurface = false;
                mediaPlayer.start();
            } else if (!surfaceReady) {
                startPlayback();
            }
        }
    }

    // the player pauses with its surface and plays on with the next one; onDestroy releases it
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumeOnSurface = true;
        }
    }
}
