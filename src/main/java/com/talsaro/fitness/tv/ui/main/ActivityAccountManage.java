/*
 * A user account screen. onCreate binds the views and sets all four progress rings to a fixed 20.
 * It then starts two independent fetches, one for the user profile and one for fitness stats. Each
 * fetch reports back through one of the two onLoaded overloads. A successful result fills in
 * either the ring texts or the avatar and nickname, and a failure shows a toast. The logout button
 * clears the login if one is flagged, closes every activity through Navigator and starts
 * ActivityRoot in a new task.
 */
package com.talsaro.fitness.tv.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.app.AppContext;
import com.talsaro.common.app.Navigator;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.model.FitnessStats;
import com.talsaro.fitness.tv.controller.model.FitnessStatsListener;
import com.talsaro.fitness.tv.controller.model.UserInfo;
import com.talsaro.fitness.tv.controller.model.UserInfoListener;
import com.talsaro.fitness.tv.ui.ActivityRoot;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.widgets.dlg.CircleProgressBar;

/*
 * 用户中心
 */
public class ActivityAccountManage extends ImageActivity implements View.OnClickListener, FitnessStatsListener, UserInfoListener {

    private SimpleDraweeView bgView;

    private CircleProgressBar kcalProgress;
    private CircleProgressBar countProgress;
    private CircleProgressBar dayProgress;
    private CircleProgressBar timeProgress;
    private TextView nameText;
    private SimpleDraweeView avatarView;
    private Button logoutButton;




    /**
     * Each ring's text is a string resource formatted with one stat value. The ring's progress
     * itself stays at the value set in setProgress.
     */
    private void showStats(FitnessStats fitnessStats) {
        String kcalString = getString(R.string.circle_caloric, fitnessStats.calories);
        String dayString = getString(R.string.circle_days,fitnessStats.fitnessDays);
        String countString = getString(R.string.circle_count,fitnessStats.fitnessTimes);
        String timeString = getString(R.string.circle_minutes,fitnessStats.duration);
        kcalProgress.setText(kcalString, true);
        countProgress.setText(countString,true);
        dayProgress.setText(dayString,true);
        timeProgress.setText(timeString, true);
    }

    private void showProfile(UserInfo userInfo){
        // The avatar is only loaded when the URL is non-empty; otherwise the view keeps its
        // current image. The nickname is set in either case.
        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
            showImage(avatarView,userInfo.avatarUrl);
        }
        nameText.setText(userInfo.nick);

    }

    /**
     * Both fetches start together and may finish in either order. Java picks the onLoaded overload
     * by the type of the object each one passes back.
     */
    private void requestData() {
        UserInfo userInfo= new UserInfo();
        userInfo.fetch(this);

        FitnessStats stats = new FitnessStats();
        stats.fetch(this);
    }

    private void setProgress(){



        // Every ring gets the same constant 20, not a value derived from the stats.
        kcalProgress.setProgress(20);
        countProgress.setProgress(20);
        dayProgress.setProgress(20);
        timeProgress.setProgress(20);

    }

    private void bindViews() {
        kcalProgress = (CircleProgressBar) findViewById(R.id.account_manage_kcal);
        countProgress = (CircleProgressBar) findViewById(R.id.account_manage_count);
        dayProgress = (CircleProgressBar) findViewById(R.id.account_manage_day);
        timeProgress = (CircleProgressBar) findViewById(R.id.account_manage_time);

        avatarView = (SimpleDraweeView) findViewById(R.id.account_manage_user_avater);
        nameText = (TextView) findViewById(R.id.account_manage_user_name);
        logoutButton = (Button) findViewById(R.id.account_manage_logout);

        bgView = (SimpleDraweeView) findViewById(R.id.image_bg);
        // This check lets the screen work with a layout that has no logout button.
        if (logoutButton != null) {
            logoutButton.setOnClickListener(this);
        }
        showResImage(bgView, R.mipmap.bg_has_login);
    }


    private void logout() {
        // Logout on the account manager only runs when the login flag is set, but the navigation
        // below always runs.
        if (AppState.getAccountManager().isLoginFlag()) {
            AppState.getAccountManager().logout();
        }
        // Every activity is finished first, so after the new start ActivityRoot is the only screen
        // left.
        Navigator.finishAll();
        // The intent is built with the application context, and FLAG_ACTIVITY_NEW_TASK starts the
        // root screen in a new task.
        Intent intent = new Intent(AppContext.getContext(), ActivityRoot.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onLoaded(HttpResponse response, FitnessStats obj) {
        if(response.isSuccess()){
            showStats(obj);
        }else{
            Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onLoaded(HttpResponse response, UserInfo obj) {
        if(response.isSuccess()){
            showProfile(obj);
        }else{
            Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_manage_logout:
                logout();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vg_account_logined);

        bindViews();
        // The rings get their fixed progress before the fetches, which only update their text.
        setProgress();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
