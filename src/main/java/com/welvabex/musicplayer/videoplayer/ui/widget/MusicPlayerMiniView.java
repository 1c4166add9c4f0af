/*
 * Shows a compact now-playing bar driven by three inputs: the StarrySky playback observer, sticky
 * PlaybackState and close/refresh events from EventBus, and the host activity's lifecycle.
 * onFinishInflate binds the child views and wires the close, play/pause, next and whole-bar
 * clicks. It then builds a TimerTaskManager whose update task refreshes the elapsed/total text,
 * and starts observing. The bar stays GONE until a song is known to be playing, and showSongInfo
 * is the only place that makes it visible again and announces that with MiniPlayerVisibleEvent.
 * The paused flag is set by the lifecycle callbacks and stops playback callbacks from restarting
 * the timer while the host is paused.
 */
package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lzx.starrysky.PlaybackStageObserver;
import com.lzx.starrysky.StarrySky;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.event.IRefreshEvent;
import com.welvabex.musicplayer.videoplayer.event.MiniPlayerVisibleEvent;
import app.model2.PlaybackState;
import com.welvabex.musicplayer.videoplayer.event.PlayerMiniCloseEvent;
import com.welvabex.musicplayer.videoplayer.ui.MusicPlayerActivity;
import app.download.AppUtils;
import com.welvabex.musicplayer.videoplayer.utils.TimerTaskManager;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mini player bar. Its host must be a SupportActivity, or the casts in onFinishInflate and
 * onDetachedFromWindow throw ClassCastException.
 */
public class MusicPlayerMiniView extends LinearLayout implements LifecycleObserver {

    /**
     * Keeps the button icon, the timer and the time text in step with playback; it is registered
     * in onFinishInflate with the host activity as owner.
     */
    public PlaybackStageObserver playStateListener = new PlaybackStageObserver() {
        @Override
        public void onBuffering() {

        }

        // An error resets the button to play and stops time updates but, unlike onPlayerStop,
        // leaves the last time text in place.
        @Override
        public void onError(int errorCode, String errorMsg) {
            playButton.setVisibility(VISIBLE);
            playButton.setImageResource(R.drawable.ic_play);
            timerTaskManager.stop();
        }

        @Override
        public void onPlayCompletion(SongInfo newSong) {
            timerTaskManager.stop();
            playButton.setImageResource(R.drawable.ic_play);
        }

        // Also hides the loading placeholder in case a pause arrives while onUpdateData still
        // shows it.
        @Override
        public void onPlayerPause() {
            playButton.setVisibility(VISIBLE);
            timerTaskManager.stop();

            playButton.setImageResource(R.drawable.ic_play);
            placeholderView.setVisibility(GONE);
        }

        @Override
        public void onPlayerStart() {
            playButton.setImageResource(R.drawable.ic_pause);
            playButton.setVisibility(VISIBLE);
            // While the host is paused the timer is left stopped; onResume starts it again if
            // playback is still running then.
            if (!paused) {
                timerTaskManager.start();
            }
            // A bar that was hidden at inflate or by a close or refresh event becomes visible here
            // once playback starts and a current song is known.
            if (getVisibility() == GONE) {
                if (StarrySky.with().getNowPlayingSongInfo() != null) {
                    showSongInfo(StarrySky.with().getNowPlayingSongInfo());
                }
            }
        }

        @Override
        public void onPlayerStop() {
            timerTaskManager.stop();
            playButton.setImageResource(R.drawable.ic_play);
            // Resets both elapsed and total to zero in the same music_time format that
            // updateTimeText fills.
            timeText.setText(App.appContext.getString(R.string.music_time, "00:00", "00:00"));
        }
    };

    public TextView titleText;
    public TextView timeText;

    public ImageView coverImage;
    public View placeholderView;
    public ImageView playButton, nextButton;
    public TimerTaskManager timerTaskManager;
    /**
     * Last song passed to showSongInfo; the play button replays it when the player is idle.
     */
    public SongInfo songInfo;
    /**
     * True between the host's ON_PAUSE and ON_RESUME.
     */
    public boolean paused = false;

    public MusicPlayerMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Run by the timer's update task; on each run it reads position and duration from the player
     * and formats both with AppUtils.formatDuration into music_time.
     */
    private void updateTimeText() {
        long progress = StarrySky.with().getPlayingPosition();
        long max = StarrySky.with().getDuration();
        timeText.setText(App.appContext.getString(R.string.music_time, AppUtils.formatDuration(progress), AppUtils.formatDuration(max)));

    }


    /**
     * Undoes the registrations from onFinishInflate: the EventBus subscription, the timer and the
     * lifecycle observer.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        timerTaskManager.release();
        ((SupportActivity) getContext()).getLifecycle().removeObserver(this);
    }


    /**
     * The bus is registered after the views are looked up, so a sticky PlaybackState delivered
     * during register() finds them bound.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ((SupportActivity) getContext()).getLifecycle().addObserver(this);

        // Closing posts PlayerMiniCloseEvent, which this view also receives and hides itself on,
        // and then stops playback.
        View close = findViewById(R.id.ib_delete);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayerMiniCloseEvent());
                StarrySky.with().stopMusic();
            }
        });

        placeholderView = findViewById(R.id.ll_placeholder);
        coverImage = findViewById(R.id.iv_thumb);
        titleText = findViewById(R.id.tv_title);
        timeText = findViewById(R.id.tv_time);
        playButton = findViewById(R.id.ib_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the player is idle the button replays the stored songInfo, and with none
                // stored the tap does nothing; otherwise the tap toggles between pause and
                // restore.
                if (StarrySky.with().isIdle()) {

                    try {
                        if (songInfo != null) {
                            StarrySky.with().playMusicByInfo(songInfo);
                            // The icon switches at once; the observer callbacks set it again when
                            // the player reports the new state.
                            playButton.setImageResource(R.drawable.ic_pause);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else if (StarrySky.with().isPlaying()) {
                    StarrySky.with().pauseMusic();
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    StarrySky.with().restoreMusic();
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        });

        nextButton = findViewById(R.id.ib_next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no next track is available a toast is shown instead.
                if (StarrySky.with().isSkipToNextEnabled()) {
                    StarrySky.with().skipToNext();
                } else {
                    AppUtils.showLongToast(R.string.no_next_music);
                }
            }
        });

        // Created before the playback observer is registered at the end of this method, because
        // those callbacks call it without a null check.
        timerTaskManager = new TimerTaskManager();
        timerTaskManager.setUpdateTask(() -> {
            updateTimeText();
        });


        SongInfo data = StarrySky.with().getNowPlayingSongInfo();
        // The bar starts visible only when a song is both known and playing; otherwise it stays
        // hidden until onPlayerStart or a new-song PlaybackState shows it.
        if (data != null && StarrySky.with().isPlaying()) {
            showSongInfo(data);
            if (StarrySky.with().isPlaying()) {
                timerTaskManager.start();
                playButton.setImageResource(R.drawable.ic_pause);
            } else {
                playButton.setImageResource(R.drawable.ic_play);
            }
        } else {
            setVisibility(GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping the bar opens the full player; the cast requires the context to be
                    // an Activity, and any failure is only printed.
                    MusicPlayerActivity.launch((Activity) getContext());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });

        StarrySky.with().playbackState().observe(((SupportActivity) getContext()), playStateListener);
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        paused = true;
        if (timerTaskManager != null) {
            timerTaskManager.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        paused = false;
        // The timer restarts only if something is playing, so a stopped or paused player keeps its
        // last time text.
        if (StarrySky.with().isPlaying() && timerTaskManager != null) {
            timerTaskManager.start();
        }
    }

    //最新数据响应
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateData(PlaybackState data) {
        // Returns early when the views are not yet bound.
        if (placeholderView == null) {
            return;
        }
        if (playButton != null) {

            // A new song refreshes the title and cover and reveals the bar if it is hidden;
            // loading swaps the play button for the placeholder until a non-loading state arrives.
            if (data.isNewSong()) {
                showSongInfo(data.getSongInfo());
            }
            if (data.isLoading()) {
                placeholderView.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
            } else {
                playButton.setVisibility(VISIBLE);
                placeholderView.setVisibility(GONE);
            }
        }
    }

    public final void showSongInfo(SongInfo data) {
        // Only the change from GONE to VISIBLE posts MiniPlayerVisibleEvent, so calls for later
        // songs while the bar is showing send nothing.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            EventBus.getDefault().post(new MiniPlayerVisibleEvent());
        }
        songInfo = data;
        // A non-empty data.getAlbumId() is parsed as a long for album art; otherwise the image is
        // loaded from data.getSongCover(). Both use bg_music as the fallback.
        if (!TextUtils.isEmpty(data.getAlbumId())) {
            AppUtils.loadAlbumArtInto(AppUtils.parseLongOrZero(data.getAlbumId()), coverImage, R.drawable.bg_music);
        } else {
            AppUtils.loadImageWithPlaceholder(data.getSongCover(), coverImage, R.drawable.bg_music);
        }
        titleText.setText(data.getSongName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(PlayerMiniCloseEvent event) {
        // Close events that arrive while detached are ignored; this handler does not stop playback
        // itself.
        if (!isAttachedToWindow()) {
            return;
        }
        if (timerTaskManager != null) {
            timerTaskManager.stop();
        }
        setVisibility(GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(IRefreshEvent event) {
        // Hides the bar on any IRefreshEvent and leaves the timer and playback untouched.
        setVisibility(View.GONE);
    }
}
