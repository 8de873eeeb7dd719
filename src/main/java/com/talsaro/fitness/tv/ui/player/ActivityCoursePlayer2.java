/*
 * Plays one course video full screen and credits the time watched toward a daily training goal. A
 * static start call stores the course in a static field, which onCreate takes and clears. onCreate
 * binds the intro panel, and onResume runs initPlayback and preparePlayer, which builds the player
 * wrapper once, attaches listeners and prepares it only while needsPrepare is set. Player state
 * callbacks toggle the loading overlay, notify the controller the first time playback is ready,
 * and on end save the PlayRecord and open ActivityFinishedDialog. The seconds added to
 * TrainTimeStore are the record's duration minus lastRecordedPosition, so each stretch is counted
 * once, and the dialog's result (request code 28) either closes this screen or resumes the
 * controller.
 */
package com.talsaro.fitness.tv.ui.player;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.af;
import com.google.android.exoplayer.ak;
import com.google.android.exoplayer.j.an;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.model.CourseItem;
import com.talsaro.fitness.tv.controller.model.record.PlayHistory;
import com.talsaro.fitness.tv.controller.model.record.PlayRecord;
import com.talsaro.fitness.tv.controller.events.EventReward;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.player.exo.ExoPlayerWrapper;
import com.talsaro.fitness.tv.ui.player.exo.ExoRendererBuilder;
import com.talsaro.fitness.tv.ui.player.exo.PlayerErrorListener;
import com.talsaro.fitness.tv.ui.player.exo.PlayerStateListener;
import com.talsaro.fitness.tv.ui.player.exo.RendererBuilder;
import com.talsaro.fitness.tv.ui.player.exo.VideoSizeListener;
import com.talsaro.fitness.tv.ui.sport.TrainTimeStore;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as its own surface callback, click listener, com.google.android.exoplayer.a.e_2 listener
 * (whose method a rebuilds the player) and size, error and state listener for the wrapper.
 */
public class ActivityCoursePlayer2 extends ImageActivity implements SurfaceHolder.Callback
        , View.OnClickListener, com.google.android.exoplayer.a.e_2
                                         , VideoSizeListener, PlayerErrorListener, PlayerStateListener {

    private CourseItem course;
    /**
     * Passes the course from start to onCreate, which clears it, so a recreated activity with no
     * new start call finds null and finishes.
     */
    private static CourseItem pendingCourse;
    ExoPlayerWrapper player;
    PlayerController controller;
    PlayRecord courseRecord;
    private com.google.android.exoplayer.a.b_2 eventLogger;
    /**
     * Playback position in milliseconds, saved by releasePlayer and applied with seekTo when the
     * next player is built; onNewIntent resets it to 0.
     */
    private long resumePosition;
    private Uri contentUri;
    private int sourceType;



    private View shutter;
    private AspectRatioFrameLayout videoFrame;
    private TextView debugText;
    private com.google.android.exoplayer.j.e_2 debugHelper;
    private SurfaceView surfaceView;
    @BindView(R.id.progressBarCircularIndeterminate)
    protected ProgressBarCircularIndeterminate progressBarCircularIndeterminate;

    @BindView(R.id.loading_logo_image)
    protected View loadingLogoImage;

    View introView;
    private Button retryButton;
    /**
     * Checked only in onResume, and only when resuming after a pause that happened during
     * playback.
     */
    boolean pendingSeek = false;
    /**
     * Set by onPause once the player has been ready; onResume clears it and resumes through the
     * controller.
     */
    boolean pausedWhilePlaying = false;
    private int introState = 1;
    private int trainState = 2;
    /**
     * Limits controller.onPlayerReady to the first state 4 and picks how onPause stops playback.
     */
    private boolean readyOnce = false;

    /**
     * Set to true by showLoading and to false by hideLoading.
     */
    boolean autoPlay = true;
    private HomeKeyReceiver homeKeyReceiver;

    /**
     * The course travels through the static field rather than the intent, so if start is called
     * twice before onCreate runs, only the later course is used.
     */
    public static void start(Context context, CourseItem course) {
        com.a.a.a_2.e().c_3.a("course_id", course.id);
        com.a.a.a_2.e().c_3.a("course_name", course.name);
        PlayHistory.getInstance().add(course);
        ActivityCoursePlayer2.pendingCourse = course;
        Intent intent = new Intent(context, ActivityCoursePlayer2.class);
        context.startActivity(intent);
    }

    /**
     * The first call builds the wrapper, seeks to resumePosition, wires the controller, tracker
     * and debug helper, and sets needsPrepare. Later calls (retry, permission grant,
     * resumePlayback) reuse that player and prepare again only if onError has set needsPrepare.
     * The surface and playWhenReady are applied on every call.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new ExoPlayerWrapper(buildRendererBuilder());
            player.addListener(this);
            player.setVideoSizeListener(this);
            player.setErrorListener(this);
            // The seek happens before prepare, so playback starts at resumePosition: 0 for a fresh
            // screen, or the saved position after a rebuild in a.
            player.seekTo(resumePosition);
            needsPrepare = true;

            controller.setMediaPlayer(player.getPlayerControl());
            controller.setEnabled(true);

            // add tracking
            tracker = new PlaybackTracker();
            // Each player instance gets one tracking session, which releasePlayer ends.
            tracker.startSession();
            player.addListener(tracker);
            player.setTrackListener(tracker);
            player.setPlaybackStateListener(tracker);

            debugHelper = new com.google.android.exoplayer.j.e_2(player, debugText);
            debugHelper.a();

        }
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
            // needsPrepare was just cleared, so this hides the retry button.
            updateRetryButton();
        }
        // The surface is set again because surfaceDestroyed may have cleared it since the last
        // call.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    @TargetApi(23)
    private boolean needsStoragePermission(Uri sampleUri) {
        // True only when an.a is at least 23, an.a(sampleUri) holds, and read access to external
        // storage is not yet granted.
        return an.a >= 23 && an.a(sampleUri) &&
                       checkSelfPermission(permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    private void bindCourseIntro() {
        SimpleDraweeView icon = (SimpleDraweeView) findViewById(R.id.course_introduce_simpleDraweeView);
        Button startButton = (Button) findViewById(R.id.course_introduce_start_train);
        TextView title = (TextView) findViewById(R.id.course_introduce_title);
        TextView desc = (TextView) findViewById(R.id.course_introduce_desc);
        SimpleDraweeView bg = (SimpleDraweeView) findViewById(R.id.course_introduce_bg_image);

        startButton.setOnClickListener(new LogoCloseListener(this, bg));
        // Focus goes to the start button so that key navigation lands on it first.
        startButton.requestFocus();

        title.setText(course.name);
        desc.setText(course.description);

        // The icon is set only for a non-empty URL, while the background is set unconditionally.
        if (!TextUtils.isEmpty(course.iconUrl))
            icon.setImageURI(course.iconUrl);
        bg.setImageURI(course.bgUrl);
    }

    /**
     * Starts or continues with playWhenReady true. State 2 is the value that onStateChanged logs
     * as preparing; the overlay shown here is hidden when state 4 arrives.
     */
    final void resumePlayback() {
        preparePlayer(true);
        // still preparing
        if (player.getPlaybackState() == 2) {
            showLoading();
        }
    }

    /**
     * Does nothing once a player exists. When permission is needed it returns after the request,
     * and onRequestPermissionsResult later calls preparePlayer(true). Otherwise it prepares with
     * playWhenReady false, so nothing plays until resumePlayback or retry asks for it.
     */
    private void initPlayback() {
        ensureRenderer();
        if (player == null) {
            if (requestStoragePermission())
                return;
            preparePlayer(false);
        }

    }

    @TargetApi(23)
    private boolean requestStoragePermission() {
        if (needsStoragePermission(contentUri)) {
            // The request code 0 is not checked by onRequestPermissionsResult.
            requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE}, 0);
            // If permission is granted, preparePlayer will be called again
            return true;
        }
        return false;
    }

    private RendererBuilder buildRendererBuilder() {
        String userAgent = an.a(this, "ExoPlayerDemo");
        // A new builder is made for each player, using the contentUri parsed in onCreate.
        return new ExoRendererBuilder(this, userAgent, contentUri);

    }

    private void ensureRenderer() {
    }

    /**
     * Does nothing while player is null, so onDestroy, onNewIntent and a can all call it. The
     * position is read before release so that the next preparePlayer resumes there.
     */
    private void releasePlayer() {
        if (player != null) {
            // debugHelper and tracker are created together with the player in preparePlayer, so
            // they are non-null whenever player is.
            debugHelper.b();
            debugHelper = null;
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;
            tracker.endSession();
            tracker = null;
        }
    }

    //////////////////////
    // track playback states and record duration ///
    private PlaybackTracker tracker;
    private boolean recordSaved;
    /**
     * The part of courseRecord.duration already credited to TrainTimeStore. For example, with
     * duration 300000 ms and this value at 120000, the next credit adds 180 s and sets it to
     * 300000; a second credit at the same duration adds 0.
     */
    private long lastRecordedPosition;

    /**
     * Used by the back key: it credits the new time, then opens the exit prompt (show type 10).
     * leftMinute uses integer division, which truncates toward zero: goal 1800 s and today 1500 s
     * give 5, while 59 s left gives 0, which counts as the aim reached.
     */
    private void showFinishedDialog() {
        TrainTimeStore store = new TrainTimeStore();
        int sec = (int) ((courseRecord.duration - lastRecordedPosition) / 1000);
        lastRecordedPosition = courseRecord.duration;
        store.addTrainSec(sec);
        int leftMinute = (store.getAimGoalSec() - store.getTodayTrainSec()) / 60;
        ActivityFinishedDialog.start(this, leftMinute <= 0, leftMinute, 10, store.hasGotReward());
    }

    /**
     * recordSaved keeps saveRecordAndFinish to at most one run per activity, even if state 5 is
     * reported again, while the record is saved each time.
     */
    private void onPlaybackComplete() {
        if (courseRecord != null) {
            courseRecord.completed = true;
            courseRecord.save();
        }

        if (!recordSaved) {
            saveRecordAndFinish();
            recordSaved = true;
        }
        Log.i("view_time", "complete:" + courseRecord.duration + ",isComplete" + courseRecord.completed + ",startTime" + courseRecord
                .startTimeMillis);
    }

    private void showLoading() {
        autoPlay = true;
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        loadingLogoImage.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        autoPlay = false;
        progressBarCircularIndeterminate.setVisibility(View.INVISIBLE);
        loadingLogoImage.setVisibility(View.GONE);
    }

    // internal methods
    private boolean needsPrepare;

    /**
     * The retry button is visible exactly while needsPrepare is true, that is, from an error until
     * the next prepare.
     */
    private void updateRetryButton() {
        retryButton.setVisibility(needsPrepare ? View.VISIBLE : View.GONE);
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        if (view == retryButton) {
            // After an error needsPrepare is set, so this call prepares the existing player again
            // and plays it.
            preparePlayer(true);
        }
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Attaches the new surface to a player that already exists; a player built later gets
            // the surface in preparePlayer.
            player.setSurface(holder.getSurface());
        }

    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the destroyed surface; surfaceCreated or preparePlayer attaches the next
            // one.
            player.clearSurface();
        }

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The shutter is hidden once the first size arrives. The ratio is width times pixel ratio
        // over height, with 1 when height is 0: for example, 1920 by 1080 at pixel ratio 1 gives
        // about 1.78.
        shutter.setVisibility(View.GONE);
        videoFrame.setAspectRatio(
                height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void a(com.google.android.exoplayer.a.a_2 capabilities) {

        if (player != null) {
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            releasePlayer();
            preparePlayer(playWhenReady);
            player.setBackgrounded(backgrounded);
        }
    }

    @Override
    public void onError(Exception e) {
        // Chooses a message string by exception type. Any case without a match shows the
        // exception's localized message and passes the exception to com.a.a.a_2.
        String errorString = null;
        if (e instanceof com.google.android.exoplayer.d.p) {
            com.google.android.exoplayer.d.p eventException = (com.google.android.exoplayer.d.p) e;
            // For com.google.android.exoplayer.d.p: one message when an.a is below 18, otherwise
            // field a equal to 1 picks the second message and any other value the third.
            errorString = getString(an.a < 18 ? R.string.error_drm_not_supported
                                            : eventException.a == 1
                                              ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof com.google.android.exoplayer.k) {
            com.google.android.exoplayer.k eventException = (com.google.android.exoplayer.k) e;
            if (eventException.getCause() instanceof af) {
                af decoderInitializationException =
                        (af) eventException.getCause();
                // A null c picks one of three messages by the cause and flag b; a non-null c is
                // named in the message.
                if (decoderInitializationException.c == null) {
                    if (decoderInitializationException.getCause() instanceof ak) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.b) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.a);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.a);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.c);
                }
            }
        }
        if (errorString != null) {
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            com.a.a.a_2.e().c_3.a(e);
        }
        // Shows retry and makes the next preparePlayer call run prepare again.
        needsPrepare = true;
        updateRetryButton();
    }

    @Override
    public void onCues(List list) {

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Completion is handled before the switch, so state 5 both finishes the record and is
        // logged.
        if (playbackState == 5) {
            onPlaybackComplete();
        }

        switch (playbackState) {
            case 1:
                Log.e("player", "STATE_IDLE");
                break;
            case 2:
                Log.e("player", "STATE_PREPARING");
                break;
            case 3:
                Log.e("player", "STATE_BUFFERING");
                showLoading();
                break;
            case 4:
                // The controller is told only on the first ready state, not on each return from
                // buffering.
                if (!readyOnce) {
                    controller.onPlayerReady();
                    readyOnce = true;
                }
                Log.e("player", "STATE_READY");
                hideLoading();

                break;
            case 5:
                Log.e("player", "STATE_ENDED");

                break;
            default:
                Log.e("player", "unknown");
                break;
        }

        // Retry visibility is refreshed after every state change.
        updateRetryButton();
    }

    /**
     * Credits the unrecorded time. When the account is logged in and the reward was already
     * received, it closes directly; otherwise it opens the completion dialog (show type 11), whose
     * RESULT_OK later closes this screen.
     */
    public void saveRecordAndFinish() {
        TrainTimeStore store = new TrainTimeStore();
        int sec = (int) ((courseRecord.duration - lastRecordedPosition) / 1000);
        lastRecordedPosition = courseRecord.duration;
        store.addTrainSec(sec);

        int leftMinute = (store.getAimGoalSec() - store.getTodayTrainSec()) / 60;

        boolean isReachedAim = leftMinute <= 0;
        boolean hasGotReward = store.hasGotReward();

        if (AppState.getAccountManager().isLoggedIn() && hasGotReward) {
            this.finish();
        } else {
            ActivityFinishedDialog.start(this, isReachedAim, leftMinute, 11, hasGotReward);
        }
    }

    @Override
    public void onMetadata(List metadata) {
        // Unchecked cast of the list. Every entry is logged with its field e, and known subclasses
        // add their own fields.
        for (com.google.android.exoplayer.g.a.d_2 entry : (List<com.google.android.exoplayer.g.a.d_2>) metadata) {
            if (entry instanceof com.google.android.exoplayer.g.a.h) {
                com.google.android.exoplayer.g.a.h txxxFrame = (com.google.android.exoplayer.g.a.h) entry;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: description=%s, value=%s", txxxFrame.e, txxxFrame.a,
                        txxxFrame.b));
            } else if (entry instanceof com.google.android.exoplayer.g.a.f_2) {
                com.google.android.exoplayer.g.a.f_2 privFrame = (com.google.android.exoplayer.g.a.f_2) entry;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: owner=%s", privFrame.e, privFrame.a));
            } else if (entry instanceof com.google.android.exoplayer.g.a.c_2) {
                com.google.android.exoplayer.g.a.c_2 geobFrame = (com.google.android.exoplayer.g.a.c_2) entry;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        geobFrame.e, geobFrame.a, geobFrame.b, geobFrame.c));
            } else if (entry instanceof com.google.android.exoplayer.g.a.a_2) {
                com.google.android.exoplayer.g.a.a_2 apicFrame = (com.google.android.exoplayer.g.a.a_2) entry;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: mimeType=%s, description=%s",
                        apicFrame.e, apicFrame.a, apicFrame.b));
            } else if (entry instanceof com.google.android.exoplayer.g.a.g) {
                com.google.android.exoplayer.g.a.g commFrame = (com.google.android.exoplayer.g.a.g) entry;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: description=%s",
                        commFrame.e, commFrame.a));
            } else {
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s", entry.e));
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Activity lifecycle ///
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 27 resumes playback whatever the result. Code 28 is ActivityFinishedDialog:
        // OK closes this screen and a cancel resumes playback. Code 100 closes this screen on OK,
        // and any other result is ignored.
        if (requestCode == 27) {
            controller.resume();
        } else if (requestCode == 28 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 28 && resultCode == RESULT_CANCELED) {
            controller.resume();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // While introView is non-null the back key keeps its default behavior; otherwise it
        // credits time, opens the exit prompt and pauses.
        if (introView != null) {
            super.onBackPressed();
        } else {
            showFinishedDialog();
            controller.pause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes and clears the static handoff, so each start call feeds exactly one onCreate.
        course = pendingCourse;
        pendingCourse = null;

        if (course == null) {
            finish();
            return;
        }
        contentUri = Uri.parse(course.videoUrl);

        sourceType = 3;
        // A fresh record for each activity, saved in onPause and when playback completes.
        courseRecord = new PlayRecord();
        courseRecord.courseId = course.id;

        setContentView(R.layout.activity_course_player2);
        ButterKnife.bind(this);

        shutter = findViewById(R.id.shutter);
        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // The callback is registered before any player exists, and surfaceCreated guards against a
        // null player.
        surfaceView.getHolder().addCallback(this);

        debugText = (TextView) findViewById(R.id.debug_text_view);

        controller = new PlayerController(this);

        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        // a is called here and b in onDestroy.
        eventLogger = new com.google.android.exoplayer.a.b_2(this, this);
        eventLogger.a();

        introView = findViewById(R.id.vg_introduce);
        bindCourseIntro();

        homeKeyReceiver = new HomeKeyReceiver(this);
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example on the
        // home key; the receiver is unregistered in onDestroy.
        this.registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // An EventReward is posted on the default EventBus each time this screen is created.
        EventBus.getDefault().post(new EventReward());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (controller != null) {
            controller.release();
        }
        if (eventLogger != null) {
            eventLogger.b();
        }
        releasePlayer();

        // The upload starts after the player is released, with a listener bound to this activity.
        AppState.getRecordUploader().upload(new Player2PushEventListener(this));
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    ///////////////////////////
    // 按键控制//////
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first, and unhandled keys fall through to the default
        // handling.
        return controller.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return controller.handleKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // With the player released and the position at 0, the next onResume builds a fresh player
        // from the start.
        releasePlayer();
        resumePosition = 0L;
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // The record is saved on every pause, not only when playback completes.
        if (courseRecord != null) {
            courseRecord.save();
        }
        if (player != null) {
            // Before the first ready state it only clears playWhenReady. After that,
            // pausedWhilePlaying is set whether or not the video was playing, so onResume always
            // calls controller.resume.
            if (!readyOnce) {
                player.setPlayWhenReady(false);
            } else {
                if (controller.playerControl.isPlaying()) {
                    controller.pause();
                }
                pausedWhilePlaying = true;
            }
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, is treated as a denial and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer(true);
        } else {
            Toast.makeText(getApplicationContext(), R.string.storage_permission_denied,
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing player (first resume, or after onNewIntent) is built; otherwise playback
        // resumes only if onPause paused it.
        if (player == null) {
            initPlayback();
        } else if (pausedWhilePlaying) {
            pausedWhilePlaying = false;
            controller.resume();
            if (pendingSeek) {
                controller.position(1);
                pendingSeek = false;
            }
        }
    }
}
