/*
 * Layout holder that switches between a progress bar, a text message and neither. Each show method
 * sets both children, so at most one is visible at a time.
 */
package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvabex.musicplayer.videoplayer.R;

public class LoadingEmptyView extends FrameLayout {

    public TextView messageView;
    public ProgressBar progressBar;

    public LoadingEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideAll() {
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up only here. Until inflation finishes the fields are null, so
        // hideAll, showProgress and showMessage must not run before then.
        messageView = findViewById(R.id.text_hint);
        progressBar = findViewById(R.id.progress_bar);
    }
}
