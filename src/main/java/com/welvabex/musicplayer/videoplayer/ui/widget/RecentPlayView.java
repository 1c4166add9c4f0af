/*
 * Shows a tappable card for the most recently played video, with its cover, name and
 * position/duration text. At inflate it registers with the host lifecycle and with EventBus, then
 * restores the item from the JSON string kept in PlayerPrefs. A later RecentPlayEvent replaces the
 * item in memory and redraws the card. With no usable item the card is shrunk to zero size and set
 * to GONE. Tapping it reopens the video player at the saved position.
 */
package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import app.model2.RecentPlayEvent;
import app.model.HistoryItem;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import app.download.AppUtils;
import app.download.Logger;
import app.download.PlayerPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Card for the last played item. It is read from PlayerPrefs at inflate and replaced by
 * each RecentPlayEvent.
 */
public class RecentPlayView extends LinearLayout implements LifecycleObserver {
    public static final String TAG = RecentPlayView.class.getSimpleName();
    public ImageView coverImage;
    public TextView titleText;
    public TextView timeText;
    /**
     * Item behind both the card and its click; null until it is restored from preferences or
     * delivered by an event.
     */
    public HistoryItem recentItem;

    public RecentPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registrations are dropped when the host activity is destroyed, not when the view detaches,
     * so udpate filters out events that arrive while detached by checking isAttachedToWindow.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestry() {
        EventBus.getDefault().unregister(this);
        ((SupportActivity) getContext()).getLifecycle().removeObserver(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ((SupportActivity) getContext()).getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
        coverImage = findViewById(R.id.iv_thumb);
        titleText = findViewById(R.id.tv_title);
        timeText = findViewById(R.id.tv_time);
        String json = PlayerPrefs.getRecentPlay();
        // Any Gson parse error is printed and swallowed, which leaves recentItem null so the card
        // collapses as it would for an empty preference.
        try {
            if (!TextUtils.isEmpty(json)) {
                recentItem = (new Gson()).fromJson(json, HistoryItem.class);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // A parsed item without a videoBean counts as no item.
        if (recentItem != null && recentItem.videoBean != null) {
            AppUtils.loadImageInto(recentItem.videoBean.cover, coverImage);
            titleText.setText(recentItem.videoBean.name);
            timeText.setText(App.appContext.getString(R.string.music_time,
                    AppUtils.formatDuration(recentItem.time),
                    AppUtils.formatDuration(recentItem.duration)));
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            setVisibility(VISIBLE);
        } else {
            // Zero width and height together with GONE take the card out of the layout entirely.
            getLayoutParams().width = 0;
            getLayoutParams().height = 0;
            setVisibility(GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentItem != null) {
                    // Type 1 launches the single video at the saved time; any other type wraps the
                    // video in a one-item list and opens it as a playlist positioned at that video
                    // and time.
                    if (recentItem.type == 1) {
                        VideoPlayerActivity.launchVideo(recentItem.videoBean, recentItem.time);
                    } else {
                        ArrayList<VideoBean> list = new ArrayList<>();
                        list.add(recentItem.videoBean);
                        VideoPlayerActivity.launchPlaylistAt(list, recentItem.videoBean, recentItem.time);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void udpate(RecentPlayEvent event) {
        if (!isAttachedToWindow()) {
            return;
        }
        Logger.logInfo(TAG, "udpate titleTV " + titleText);
        // A missing event or item collapses the card the same way an empty preference does at
        // inflate.
        if (titleText == null || event == null || event.item == null) {
            getLayoutParams().width = 0;
            getLayoutParams().height = 0;
            setVisibility(GONE);
            return;
        } else {
            // The event's item replaces recentItem, so the next tap plays it.
            recentItem = event.item;
            AppUtils.loadImageInto(recentItem.videoBean.cover, coverImage);
            titleText.setText(recentItem.videoBean.name);
            timeText.setText(App.appContext.getString(R.string.music_time,
                    AppUtils.formatDuration(recentItem.time),
                    AppUtils.formatDuration(recentItem.duration)));
            // Width and height are set back from the zero values that an earlier collapse may have
            // left.
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            setVisibility(VISIBLE);
        }
    }
}
