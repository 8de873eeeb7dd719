/*
 * Click handler that closes the player's intro view: it clears the background image, detaches
 * introView from its parent, drops the reference and resumes playback.
 */
package com.talsaro.fitness.tv.ui.player;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

class LogoCloseListener implements View.OnClickListener
{
    final ActivityCoursePlayer2 player;
    final SimpleDraweeView background;
    LogoCloseListener(ActivityCoursePlayer2 activity, SimpleDraweeView background) {
        player = activity;
        this.background = background;
    }

    @Override
    public void onClick(View view) {
        // The String cast picks the String overload of setImageURI, because a bare null would be
        // ambiguous between its overloads.
        this.background.setImageURI((String)null);
        ((ViewGroup)this.player.introView.getParent()).removeView(this.player.introView);
        // The field is cleared only after the view has been detached from its parent.
        this.player.introView = null;
        this.player.resumePlayback();
    }
}
