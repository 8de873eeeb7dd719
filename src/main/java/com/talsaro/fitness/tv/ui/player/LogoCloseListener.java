package com.talsaro.fitness.tv.ui.player;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

class LogoCloseListener implements View.OnClickListener
{
    final ActivityCoursePlayer2 player;
    final SimpleDraweeView view;
    LogoCloseListener(ActivityCoursePlayer2 activity, SimpleDraweeView view2) {
        player = activity;
        view = view2;
    }

    @Override
    public void onClick(View view) {
        this.view.setImageURI((String)null);
        ((ViewGroup)this.player.introView.getParent()).removeView(this.player.introView);
        this.player.introView = null;
        this.player.resumePlayback();
    }
}
