/*
 * Drives the now-playing screen. onViewCreated binds the views and their click handlers, applies
 * the stored play mode to StarrySky, builds a TimerTaskManager whose task copies the player's
 * position and duration into the seek bar and time labels, and observes the player's stage so that
 * only onPlayerStart starts that task. The current song comes from ensureCurrentSong() and later
 * from new-song PlaybackState events. updateSongInfo() then paints its title, artist and times,
 * and loads its cover asynchronously into coverLoadCallback, which also blurs it into the
 * activity's background. The timer has to exist before the stage observer is bound, and
 * onDestroyView removes the timer's task and the EventBus registration made at the end of setup.
 */
package app.ui.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.lzx.starrysky.PlaybackStageObserver;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;
import com.lzx.basecode.TimerTaskManager;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.ui.widget.MusicLoadedProgress;

import app.download.AppUtils;
import app.download.ImageBlur;
import app.download.PermissionUtils;
import app.download.PlayerPrefs;
import app.model2.PlaybackState;
import app.playlist.dialog.PlayQueueDialog;
import app.playlist.dialog.PlaylistPickerDialog;
import app.ui.image.ImageCallback;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Now-playing screen. It mirrors the player's position, play mode and cover, and takes sticky
 * PlaybackState events once registered at the end of onViewCreated.
 */
public class NowPlayingFragment extends SupportFragment {

    /**
     * Its max holds the duration and its progress the playing position, both in the units
     * StarrySky reports and cast to int by updateProgress.
     */
    public SeekBar progressBar;
    public TextView totalTimeText;
    public ImageView playModeButton;
    /**
     * Null until ensureCurrentSong() or a new-song event sets it. While it is null, the queue
     * button and toolbar menu do nothing, and so does the play button when the player is idle.
     */
    public SongInfo currentSong;
    public ImageView nextButton;
    public PlayPauseView playPauseButton;
    public MusicLoadedProgress loadingProgress;
    public ImageView previousButton;
    public RoundedImageView coverImage;
    public ImageView moreButton;
    public TextView currentTimeText;
    public ImageView backgroundImage;
    public TextView titleText;
    public TextView artistText;
    /**
     * Built in initTimer(), which onViewCreated calls before bindPlaybackListener(), so stage
     * callbacks and seek-bar touches find it already set.
     */
    public TimerTaskManager progressTimer;
    /**
     * Success and failure are handled alike: each puts the bitmap it receives on the cover and a
     * blurred copy of it on the background view. Any Throwable from either step is printed and
     * swallowed, which leaves the images that were there before.
     */
    public ImageCallback coverLoadCallback = new ImageCallback() {
        @Override
        public void onLoaded(Bitmap bitmap) {
            try {
                coverImage.setImageBitmap(bitmap);
                ImageBlur.applyBlur(App.appContext, bitmap, backgroundImage);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(Bitmap bitmap) {
            try {
                coverImage.setImageBitmap(bitmap);
                ImageBlur.applyBlur(App.appContext, bitmap, backgroundImage);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Registered through bindPlaybackListener. Every callback calls progressTimer's
     * stopToUpdateProgress() except onPlayerStart, the only one calling startToUpdateProgress().
     */
    public PlaybackStageObserver playbackListener = new PlaybackStageObserver() {
        @Override
        public void onPlayerStop() {
            progressTimer.stopToUpdateProgress();
        }

        @Override
        public void onPlayerPause() {
            playPauseButton.pause();
            progressTimer.stopToUpdateProgress();
            loadingProgress.setVisibility(View.INVISIBLE);
            playPauseButton.setClickable(true);
        }

        @Override
        public void onPlayerStart() {
            // Checked first so a button that already shows the playing state is not told to play
            // again.
            if (!playPauseButton.isPlaying()) {
                playPauseButton.play();
            }
            progressTimer.startToUpdateProgress();
            // The duration can still be 0 or less when playback starts. The label is then left
            // alone, and updateProgress fills it once a new duration differs from the bar's max.
            long duration = StarrySky.with().getDuration();
            if (duration > 0) {
                totalTimeText.setText(AppUtils.formatDuration(duration));
            }
        }

        @Override
        public void onPlayCompletion(SongInfo songInfo) {
            playPauseButton.pause();
            progressTimer.stopToUpdateProgress();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            playPauseButton.pause();
            progressTimer.stopToUpdateProgress();
            // The spinner is hidden here as well, so an error during loading does not leave it
            // showing.
            loadingProgress.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBuffering() {
            progressTimer.stopToUpdateProgress();
        }
    };

    /**
     * Ties the timer to the activity's lifecycle rather than the fragment's, and registers
     * updateProgress as the task that the start and stop calls elsewhere in this class switch on
     * and off.
     */
    public final void initTimer() {
        progressTimer = new TimerTaskManager();
        progressTimer.bindLifecycle(_mActivity.getLifecycle());
        progressTimer.setUpdateProgressTask(this::updateProgress);
    }

    /**
     * Reads position and duration fresh on every tick. The max and the total label are rewritten
     * only when the duration differs from the current max. For example, a max of 0 and a duration
     * of 215000 set the max and the label once, and later ticks skip that block while the duration
     * stays 215000.
     */
    private void updateProgress() {
        long time = StarrySky.with().getPlayingPosition();
        long duration = StarrySky.with().getDuration();

        if (progressBar.getMax() != duration) {
            progressBar.setMax((int) duration);
            totalTimeText.setText(AppUtils.formatDuration(duration));
        }

        currentTimeText.setText(AppUtils.formatDuration(time));
        progressBar.setProgress((int) time);
    }

    /**
     * Pairs with EventBus.getDefault().register(this) at the end of onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the task so the timer, which follows the activity, no longer calls
        // updateProgress for this view.
        progressTimer.removeUpdateProgressTask();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moreButton = view.findViewById(R.id.more_list);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (currentSong != null) {
                        new PlayQueueDialog(_mActivity, currentSong).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        Glide.get(App.appContext).clearMemory();
        // The toolbar belongs to the hosting activity, so each view creation replaces its menu
        // listener with this screen's listener.
        Toolbar toolbar = (Toolbar) _mActivity.findViewById(R.id.main_toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (currentSong == null) {
                    return false;
                }
                switch (menuItem.getItemId()) {
                    case R.id.action_share:
                        AppUtils.shareSong(currentSong, _mActivity);
                        break;
                    case R.id.action_set_sound:
                        // Ringtones are set only for local songs; for a remote song the click ends
                        // here.
                        if (!currentSong.isLocal()) {
                            return false;
                        }
                        // Request code 102 goes with the write-settings request, and the ringtone
                        // is set only when this call returns true.
                        if (PermissionUtils.requestWriteSettingsPermission(_mActivity, 102)) {
                            AppUtils.setRingtone(App.appContext, currentSong.getSongUrl());
                        }
                        break;
                    case R.id.action_add_to_list:
                        PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstanceForSong(currentSong);
                        playlistPickerDialog.show(_mActivity.getSupportFragmentManager(), "AddToPlaylist");
                        break;
                }
                // Each path reports the menu click as unhandled to the toolbar.
                return false;
            }
        });

        // The blurred background view lives in the activity layout, not in this fragment's view.
        backgroundImage = _mActivity.findViewById(R.id.background_cover);
        titleText = view.findViewById(R.id.song_title);
        artistText = view.findViewById(R.id.artist);

        currentTimeText = view.findViewById(R.id.current_time);
        progressBar = view.findViewById(R.id.song_progress);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls from updateProgress also fire
                // this callback, with fromUser false, and are ignored.
                if (fromUser) {
                    StarrySky.with().seekTo(seekBar.getProgress());
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the timer keeps updateProgress from pulling the thumb back to the
                // playing position in the middle of a drag.
                progressTimer.stopToUpdateProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resumes the periodic updates and seeks once more to the point where the thumb
                // was released.
                progressTimer.startToUpdateProgress();
                StarrySky.with().seekTo(seekBar.getProgress());
            }
        });

        totalTimeText = view.findViewById(R.id.total_time);
        playModeButton = view.findViewById(R.id.toggle_mode);
        playModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycle through the three play modes: list loop, single loop, shuffle
                int mode = PlayerPrefs.getPlayMode();
                mode++;
                // The mode wraps 0→1→2→0, so a stored 2 becomes 0. Each stored value must keep its
                // setRepeatMode() pairing: 0 with 100, 1 with 200 and true, 2 with 300.
                mode = mode % 3;
                PlayerPrefs.setPlayMode(mode);

                switch (mode) {
                    case 0:
                        StarrySky.with().setRepeatMode(100, false);
                        AppUtils.showShortToast(R.string.list_loop_play);
                        playModeButton.setImageResource(R.drawable.ic_repeat_white_24dp);
                        break;
                    case 1:
                        StarrySky.with().setRepeatMode(200, true);
                        AppUtils.showShortToast(R.string.single_loop_play);
                        playModeButton.setImageResource(R.drawable.ic_repeat_one_white_24dp);
                        break;
                    case 2:
                        StarrySky.with().setRepeatMode(300, false);
                        AppUtils.showShortToast(R.string.shuffle_play);
                        playModeButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
                        break;
                }
            }
        });
        // Applies the stored mode at startup without a toast. A stored value other than 0, 1 or 2
        // leaves the repeat mode and the icon unchanged.
        int playMode = PlayerPrefs.getPlayMode();
        switch (playMode) {
            case 0:
                StarrySky.with().setRepeatMode(100, false);
                playModeButton.setImageResource(R.drawable.ic_repeat_white_24dp);
                break;
            case 1:
                StarrySky.with().setRepeatMode(200, true);
                playModeButton.setImageResource(R.drawable.ic_repeat_one_white_24dp);
                break;
            case 2:
                StarrySky.with().setRepeatMode(300, false);
                playModeButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
                break;
        }

        nextButton = view.findViewById(R.id.play_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StarrySky.with().isSkipToNextEnabled()) {
                    StarrySky.with().skipToNext();
                } else {
                    AppUtils.showShortToast(R.string.no_next_song);
                }
            }
        });

        playPauseButton = view.findViewById(R.id.toggle_play);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isIdle() is true, the current song goes to playMusicByInfo(), and nothing
                // happens without one. Otherwise isPlaying picks pauseMusic() or restoreMusic().
                if (StarrySky.with().isIdle()) {
                    try {
                        if (currentSong != null) {
                            StarrySky.with().playMusicByInfo(currentSong);
                            playPauseButton.play();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if (StarrySky.with().isPlaying()) {
                    StarrySky.with().pauseMusic();
                    playPauseButton.pause();
                } else {
                    StarrySky.with().restoreMusic();
                    playPauseButton.play();
                }
            }
        });

        loadingProgress = view.findViewById(R.id.load_progress);

        previousButton = view.findViewById(R.id.play_prev);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StarrySky.with().isSkipToPreviousEnabled()) {
                    StarrySky.with().skipToPrevious();
                } else {
                    AppUtils.showShortToast(R.string.no_pre_song);
                }
            }
        });

        coverImage = view.findViewById(R.id.playing_cover);
        // The cover height is the screen width less 50dp on each side. If dpToPx(50) gives 150 on
        // a 1080-pixel-wide screen, the height is 1080 − 300 = 780.
        coverImage.getLayoutParams().height = AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0F) * 2;

        // Order matters: the stage observer's callbacks call progressTimer, so the timer is built
        // before observing begins.
        initTimer();
        bindPlaybackListener();

        // With no current song and an empty list, the early return also skips the song info, the
        // state sync and the register(this) call below.
        if (!ensureCurrentSong()) {
            return;
        }

        updateSongInfo();

        // Brings the controls in line with a player that is already playing or paused when the
        // screen opens. In any other state this block changes nothing, and onPlayerStart or a
        // PlaybackState event updates the controls later.
        if (StarrySky.with().isPlaying()) {
            progressTimer.startToUpdateProgress();
            if (!playPauseButton.isPlaying()) {
                playPauseButton.play();
            }
        } else if (StarrySky.with().isPaused()) {
            playPauseButton.setEnabled(true);
            playPauseButton.pause();
            loadingProgress.setVisibility(View.INVISIBLE);
        }

        EventBus.getDefault().register(this);

    }

    /**
     * Prefers getNowPlayingSongInfo(), else index 0 of getPlayList(); false only when both give
     * nothing.
     */
    public final boolean ensureCurrentSong() {
        currentSong = StarrySky.with().getNowPlayingSongInfo();
        if (currentSong != null) {
            return true;
        }
        // Fall back to the first song of the play list
        List<SongInfo> queue = StarrySky.with().getPlayList();
        if (queue.size() > 0) {
            currentSong = queue.get(0);
            return true;
        }
        return false;
    }

    /**
     * Passes the activity, not this fragment, as the owner of the observation.
     */
    public final void bindPlaybackListener() {
        StarrySky.with().playbackState().observe(_mActivity, playbackListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_music, null);
    }


    /**
     * Does nothing without a song. Time labels are overwritten only by positive values. An empty
     * getSongCover() loads album art by the id in getAlbumId(), and an unparsable id becomes 0.
     * The artist row is hidden when getArtist() is empty.
     */
    public final void updateSongInfo() {
        if (currentSong == null) {
            return;
        }
        if (StarrySky.with().getDuration() > 0) {
            totalTimeText.setText(AppUtils.formatDuration(StarrySky.with().getDuration()));
        }
        if (StarrySky.with().getPlayingPosition() > 0) {
            currentTimeText.setText(AppUtils.formatDuration(StarrySky.with().getPlayingPosition()));
        }

        if (TextUtils.isEmpty(currentSong.getSongCover())) {
            AppUtils.loadAlbumArtAsync(AppUtils.parseLongOrZero(currentSong.getAlbumId()), R.drawable.ic_empty_music2, coverLoadCallback);
        } else {
            AppUtils.loadImageAsync(currentSong.getSongCover(), R.drawable.ic_empty_music2, coverLoadCallback);
        }
        titleText.setText(currentSong.getSongName());
        if (!TextUtils.isEmpty(currentSong.getArtist())) {
            artistText.setVisibility(View.VISIBLE);
            artistText.setText(currentSong.getArtist());
        } else {
            artistText.setVisibility(View.GONE);
        }
    }

    /**
     * With sticky = true, the last PlaybackState posted before registration is delivered as soon
     * as onViewCreated registers, so a new screen catches up at once. MAIN delivery lets the views be touched
     * directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUI(PlaybackState event) {
        if (event == null) {
            return;
        }
        try {
            // A null progressBar means onViewCreated has not bound the views yet, so the event is ignored.
            if (progressBar == null) {
                return;
            }
            // For a new song, the event's SongInfo replaces currentSong when it has one. Both
            // labels then reset to the default text, the bar goes to 0 and updateSongInfo
            // repaints. A new-song event without a SongInfo repaints the previous song.
            if (event.isNewSong()) {
                if (event.getSongInfo() != null) {
                    currentSong = event.getSongInfo();
                }
                if (!playPauseButton.isPlaying()) {
                    playPauseButton.play();
                }

                totalTimeText.setText(getString(R.string.default_time));
                currentTimeText.setText(getString(R.string.default_time));
                progressBar.setProgress(0);
                updateSongInfo();
            }

            // While loading, the spinner shows and taps on the play button are blocked. Any other
            // event re-enables the button and hides the spinner.
            if (event.isLoading()) {
                loadingProgress.setVisibility(View.VISIBLE);
                playPauseButton.setEnabled(false);
            } else {
                playPauseButton.setEnabled(true);
                loadingProgress.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
