/*
 * Shows a modal after a training stretch that reports progress toward the daily goal and decides
 * whether the player screen closes. start launches it for result with request code 28 and four
 * extras. onCreate reads the extras, inflates the layout, binds the buttons and fills the content
 * by show type: 10 is the exit prompt from the back key, and 11 is the completion message.
 * RESULT_OK tells the caller to close. Finishing without setting a result leaves the default
 * RESULT_CANCELED, which the caller takes as a signal to resume.
 */
package com.talsaro.fitness.tv.ui.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.ui.auth.ActivityLogin;

public class ActivityFinishedDialog extends FragmentActivity implements View.OnClickListener {
    private boolean isReachedAim;
    private int leftMinute;
    private boolean hasGetReward;
    private int showType;
    private TextView titleText;
    private Button singleButton;
    private LinearLayout bottomButtonLayout;
    private Button leftButton;
    private Button rightButton;

    /**
     * Missing extras default to false, 0 and false, and to show type 11.
     */
    private void readIntent() {
        Intent intent = getIntent();
        isReachedAim = intent.getBooleanExtra("is_reached_aim", false);
        leftMinute = intent.getIntExtra("left_minute", 0);
        hasGetReward = intent.getBooleanExtra("has_get_reward", false);
        showType = intent.getIntExtra("show_type", 11);
    }

    public static void start(Activity activity, boolean isAim, int leftMinute, int showType, boolean hasGotReward) {
        Intent intent = new Intent(activity, ActivityFinishedDialog.class);
        intent.putExtra("is_reached_aim", isAim);
        intent.putExtra("left_minute", leftMinute);
        intent.putExtra("show_type", showType);
        intent.putExtra("has_get_reward", hasGotReward);
        // Request code 28 is the one the player's onActivityResult checks.
        activity.startActivityForResult(intent, 28);
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.dialog_title);
        singleButton = (Button) findViewById(R.id.dialog_single_btn);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.dialog_bottom_btn_layout);
        leftButton = (Button) findViewById(R.id.dialog_left_btn);
        rightButton = (Button) findViewById(R.id.dialog_right_btn);

        singleButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void showExitPrompt() {
        String str1 = getString(R.string.dialog_no_complete_btn_want_to_exit, leftMinute);
        String str2 = getString(R.string.dialog_no_complete_btn_want_to_exit2);
        String str3 = getString(R.string.dialog_no_complete_btn_want_to_exit3);
        // Math.random is in [0,1), so i is 1 to 3. When the aim is reached it is 2 or 3, so the
        // text containing leftMinute appears only while the goal is unmet. For example, 0.5 gives
        // 2.5, which becomes 2.
        int i = (int) (1 + Math.random() * 3);
        if (isReachedAim) {
            i = (int) (2 + Math.random() * 2);
        }

        switch (i) {
            case 1:
                titleText.setText(str1);
                break;
            case 2:
                titleText.setText(str2);
                break;
            case 3:
                titleText.setText(str3);
                break;
        }

        bottomButtonLayout.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.dialog_exit));
        rightButton.setText(getString(R.string.dialog_keep_training));
    }

    private void setupContent() {
        if (showType == 10) {
            showExitPrompt();
        } else if (showType == 11) {
            // Logged in, aim reached and no reward yet: the upload runs with a RewardCallback
            // bound to this dialog.
            if (AppState.getAccountManager().isLoginFlag() && isReachedAim && !hasGetReward) {
                titleText.setText(getString(R.string.dialog_has_login_and_complete));
                singleButton.setVisibility(View.VISIBLE);
                singleButton.setText(getString(R.string.dialog_single_btn_known));

                AppState.getRecordUploader().upload(new RewardCallback(this));
            } else if (AppState.getAccountManager().isLoginFlag() && isReachedAim && hasGetReward) { //complete has reward
                titleText.setText(getString(R.string.dialog_has_login_and_complete_reward));
                singleButton.setVisibility(View.VISIBLE);
                singleButton.setText(getString(R.string.dialog_single_btn_known));
                setResult(RESULT_OK);
                finish();
            } else if (AppState.getAccountManager().isLoginFlag() && !isReachedAim || !AppState.getAccountManager().isLoginFlag() && !isReachedAim) {
                titleText.setText(getString(R.string.dialog_has_login_but_no_complete, leftMinute));
                singleButton.setVisibility(View.VISIBLE);
                singleButton.setText(getString(R.string.dialog_single_btn_known));
            } else if (!AppState.getAccountManager().isLoginFlag() && isReachedAim) {
                titleText.setText(getString(R.string.dialog_no_login_but_complete));
                bottomButtonLayout.setVisibility(View.VISIBLE);
                leftButton.setText(getString(R.string.dialog_jump));
                rightButton.setText(getString(R.string.dialog_now_go_to_bind));
            }
        }
    }

    @Override
    public void onBackPressed() {
        //set results
        if (showType == 10) {
            // The default back finishes with RESULT_CANCELED, so the caller resumes playback;
            // other types return OK and the caller closes.
            super.onBackPressed();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_single_btn:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.dialog_left_btn:
                setResult(RESULT_OK);
                finish();
                break;

            // In type 10 it finishes without a result, so the caller resumes training. In type 11
            // it opens login and returns OK.
            case R.id.dialog_right_btn:
                if (showType == 10) {
                    finish();
                } else if (showType == 11) {
                    ActivityLogin.start(this, ActivityLogin.class);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before setupContent, which depends on them.
        readIntent();
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_finished);
        bindViews();
        setupContent();
    }
}
