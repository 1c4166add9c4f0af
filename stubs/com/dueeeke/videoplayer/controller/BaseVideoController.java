// Stand-in for DKPlayer's com.dueeeke.videoplayer.controller.BaseVideoController (the app's fork):
// a FrameLayout holding the subclass's layout, laid by VideoView.setVideoController over the
// picture, with the hooks the player code calls on it.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.R;

public abstract class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context) {
        super(context);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
    }

    protected abstract int getLayoutId();

    /**
     * The controls were shown or hidden; a subclass shows or hides its views.
     */
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    /**
     * A new item is being loaded (the argument is its cover); a subclass shows its loading view.
     */
    public void showLoading(String cover) {
    }

    /**
     * Shows the item's title in the layout's view with id title, if it has one.
     */
    public void setTitle(String title) {
        View titleView = findViewById(R.id.title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * The queue moved; a subclass refreshes its next and previous buttons.
     */
    public void udpateNextPre() {
    }
}
