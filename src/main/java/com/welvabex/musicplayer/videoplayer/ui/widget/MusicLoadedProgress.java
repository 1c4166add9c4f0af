/*
 * Image view that spins continuously while visible and stops when hidden or detached. Each
 * setVisibility(VISIBLE) call rebuilds the animator.
 */
package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class MusicLoadedProgress extends AppCompatImageView {

    /**
     * Null until the view is first made visible. It is held so that later visibility changes and
     * detach can cancel it.
     */
    public ObjectAnimator rotationAnimator;

    public MusicLoadedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Cancelling first keeps two animators from driving the rotation at once.
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            // Each turn goes from 0 to 360 degrees in 800 ms, easing out toward its end, then
            // restarts from 0, which looks the same as 360.
            rotationAnimator = ObjectAnimator.ofFloat(this, "Rotation", 0, 360);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.setDuration(800);
            rotationAnimator.setInterpolator(new DecelerateInterpolator());
            rotationAnimator.start();
        } else {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
        }
    }
}
