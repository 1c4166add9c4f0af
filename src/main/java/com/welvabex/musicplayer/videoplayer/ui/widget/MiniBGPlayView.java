/*
 * Bar that mirrors background playback from PlayerManager: cover, title, a ticking
 * position/duration text and play/pause, next and close buttons, while a tap on the bar reopens
 * the full player. updateMiniPlayer alone decides visibility and re-attaches the state listener,
 * and it runs on inflation, on host resume, on PREPARED and on each PlayerRefreshEvent. The state
 * listener and TimerTaskManager drive the time text, starting the ticker on PLAYING or BUFFERED
 * and stopping it on pause, error, abort, buffering and host pause. Close and hide events from
 * EventBus make the bar gone.
 */
package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.media.playlist.PlayerManager;
import app.download.AppUtils;
import app.download.Logger;
import com.welvabex.musicplayer.videoplayer.event.HideMiniPlayerEvent;
import com.welvabex.musicplayer.videoplayer.event.PlayerCloseEvent;
import com.welvabex.musicplayer.videoplayer.event.MiniPlayerShowEvent;
import com.welvabex.musicplayer.videoplayer.event.PlayerRefreshEvent;

import com.dueeeke.videoplayer.player.VideoView;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.utils.TimerTaskManager;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Mini player bar for the current playback. It shows only while the conditions in updateMiniPlayer
 * hold. Its context must be a SupportActivity, since it is cast to one on inflation and detach.
 */
public class MiniBGPlayView extends LinearLayout implements LifecycleObserver {
    public static final String TAG = MiniBGPlayView.class.getSimpleName();
    public TextView titleView, timeView;
    public ImageView coverView, playPauseButton, nextButton;
    public View loadingView;
    /**
     * Repeats updateTimeText while started. It is created in onFinishInflate and released on
     * detach.
     */
    public TimerTaskManager timerTaskManager;

    public MiniBGPlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoView.OnStateChangeListener stateListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void onPlayStateChanged(int playState) {

            Logger.logInfo(TAG, "mini onPlayStateChanged " + playState);
            // Cases that return leave the time ticker alone or start it; cases that break reach
            // the stop below. PLAYING (a resume after a pause too) and BUFFERED start it.
            switch (playState) {

                case VideoView.STATE_PLAYING:
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                    timerTaskManager.start();
                    return;
                case VideoView.STATE_PAUSED:
                    playPauseButton.setImageResource(R.drawable.play_arrow_icon);
                    break;

                case VideoView.STATE_BUFFERING:
                    if (loadingView != null) {
                        loadingView.setVisibility(VISIBLE);
                    }


                    break;
                case VideoView.STATE_BUFFERED:
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }
                    timerTaskManager.start();
                    return;
                // PREPARED leaves the ticker to updateMiniPlayer, which starts it only when the
                // bar shows and playback is running.
                case VideoView.STATE_PREPARED:
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }
                    updateMiniPlayer();
                    return;
                case VideoView.STATE_ERROR:
                    playPauseButton.setImageResource(R.drawable.play_arrow_icon);
                    break;


                case VideoView.STATE_START_ABORT:
                    playPauseButton.setImageResource(R.drawable.play_arrow_icon);
                    break;
                // Any other state, PREPARING included, returns before the stop, so the ticker
                // keeps its current state.
                default:
                    return;
            }

            // Reached from PAUSED, BUFFERING, ERROR and START_ABORT.
            timerTaskManager.stop();
        }
    };

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Undone in onDetachedFromWindow, with the SupportActivity registration and the state
        // listener.
        EventBus.getDefault().register(this);
        ((SupportActivity) getContext()).getLifecycle().addObserver(this);

        findViewById(R.id.close_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // After close, the posted PlayerCloseEvent hides every mini player, this one
                // included.
                PlayerManager.getInstance().close();

                EventBus.getDefault().post(new PlayerCloseEvent());
            }
        });

        loadingView = findViewById(R.id.loading_hl);
        coverView = findViewById(R.id.cover);
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time);
        playPauseButton = findViewById(R.id.play_pause);
        // The icon follows the state before the click. The listener sets it again when PLAYING or
        // PAUSED arrives.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().pause();
                    playPauseButton.setImageResource(R.drawable.play_arrow_icon);
                } else {
                    PlayerManager.getInstance().resume();
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                }
            }
        });
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next plays the next item of the queue, only when it has one. updateMiniPlayer
                // dims and disables the button otherwise.
                if (PlayerManager.getInstance().hasNext()) {
                    PlayerManager.getInstance().playNext();
                }
            }
        });
        // The ticker must exist before updateMiniPlayer below, which may start it.
        timerTaskManager = new TimerTaskManager();
        timerTaskManager.setUpdateTask(
                new Runnable() {
                    @Override
                    public void run() {
                        updateTimeText();
                    }
                });
        // May run before the bar is attached. With nothing playing in the background, the bar
        // starts gone.
        updateMiniPlayer();


        // Uses the same launch rule as the floating window's fullscreen button: a YVideoBean opens
        // alone, other videos open in the queue or a one-item list, and nothing opens without a
        // current video. The bar itself is not hidden here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PlayerManager.getInstance().getCurrentVideo() != null && PlayerManager.getInstance().getCurrentVideo() instanceof YVideoBean) {
                    VideoPlayerActivity.launchVideo(PlayerManager.getInstance().getCurrentVideo(), PlayerManager.getInstance().getCurrentPosition());
                } else {
                    ArrayList<VideoBean> list;
                    if (PlayerManager.getInstance().getQueue() == null
                            || PlayerManager.getInstance().getCurrentVideo() == null) {
                        if (PlayerManager.getInstance().getCurrentVideo() == null) {
                            return;
                        }
                        list = new ArrayList<>();
                        list.add(PlayerManager.getInstance().getCurrentVideo());
                    } else {
                        list =
                                PlayerManager.getInstance().getQueue();
                    }
                    VideoPlayerActivity.launchPlaylistAt(list, PlayerManager.getInstance().getCurrentVideo(), PlayerManager.getInstance().getCurrentPosition());
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        timerTaskManager.release();
        ((SupportActivity) getContext()).getLifecycle().removeObserver(this);
        PlayerManager.getInstance().removeStateListener(stateListener);
    }

    /**
     * Stops the ticker while the host activity is paused. onResume calls updateMiniPlayer, which
     * restarts the ticker if playback is still running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (timerTaskManager != null) {
            timerTaskManager.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        updateMiniPlayer();
    }

    public final void updateMiniPlayer() {
        // All four must hold: background playback, a current video, views found (playPauseButton
        // is set in onFinishInflate) and playback running. A paused background video therefore
        // hides the bar on the next call.
        if (PlayerManager.getInstance().isPlayingInBackground() && PlayerManager.getInstance().getCurrentVideo() != null && playPauseButton != null && PlayerManager.getInstance().isPlaying()) {
            setVisibility(VISIBLE);
            // Posted on every call that shows the bar, not only the first.
            EventBus.getDefault().post(new MiniPlayerShowEvent());
            // Removing before adding re-registers the same instance on each call, whether it comes
            // from inflation, resume, PREPARED or refresh events.
            PlayerManager.getInstance().removeStateListener(stateListener);
            PlayerManager.getInstance().addStateListener(stateListener);
            bindVideo(PlayerManager.getInstance().getCurrentVideo());

            Logger.logInfo(TAG, "updateBGMini isPlaying " + PlayerManager.getInstance().isPlaying());
            if (PlayerManager.getInstance().isPlaying()) {
                if (timerTaskManager != null) {
                    timerTaskManager.start();
                }
                loadingView.setVisibility(GONE);
            }
            // The pause icon is set whenever the bar shows, since showing requires playback to be
            // running.
            playPauseButton.setImageResource(R.drawable.pause_icon);

            // With no next item, the button is dimmed to half opacity and stops taking clicks.
            // Otherwise both are restored.
            if (!PlayerManager.getInstance().hasNext()) {
                nextButton.setAlpha(0.5f);
                nextButton.setClickable(false);
            } else {
                nextButton.setAlpha(1f);
                nextButton.setClickable(true);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Runs on each ticker tick and formats position and duration through AppUtils into the
     * video_play_time string.
     */
    private void updateTimeText() {
        long position = PlayerManager.getInstance().getCurrentPosition();
        long duration = PlayerManager.getInstance().getDuration();
        timeView.setText(
                App.appContext.getString(R.string.video_play_time, AppUtils.formatDuration(position), AppUtils.formatDuration(duration)));
    }

    public final void bindVideo(VideoBean videoBean) {
        AppUtils.loadImageInto(videoBean.cover, coverView);
        titleView.setText(videoBean.name);
    }

    /**
     * Hides only. The ticker and state listener stay as they are, and the next updateMiniPlayer
     * call may show the bar again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(HideMiniPlayerEvent hideEvent) {
        setVisibility(GONE);
    }

    /**
     * Ignored while detached. This class's close button posts it, so every attached bar stops its
     * ticker and hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(PlayerCloseEvent event) {
        if (!isAttachedToWindow()) {
            return;
        }
        if (timerTaskManager != null) {
            timerTaskManager.stop();
        }
        setVisibility(GONE);
    }

    /**
     * The subscription is sticky, so a refresh posted earlier is delivered on registration in
     * onFinishInflate, before attachment and before the views are looked up, and the attach check
     * skips that delivery. When attached, it shows loading if not playing and resets the time text
     * to 00:00 / 00:00 until the ticker updates it. updateMiniPlayer then decides visibility.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void udpateUI(PlayerRefreshEvent event) {
        if (!isAttachedToWindow()) {
            return;
        }

        if (loadingView != null && !PlayerManager.getInstance().isPlaying()) {
            loadingView.setVisibility(View.VISIBLE);
        }

        timeView.setText(
                App.appContext.getString(R.string.video_play_time, "00:00", "00:00"));


        updateMiniPlayer();


    }
}
