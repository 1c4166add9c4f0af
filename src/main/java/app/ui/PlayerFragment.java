/*
 * Hosts the player screen: the player service's video view plays inside a Controller placed in the
 * container, and a list below it holds the queue the user can pick from. onViewCreated builds the
 * views, registers the back handler and the PlayerManager listener, then calls start, which
 * subclasses override to change what plays first. PlayerManager calls onPlayInfo and onReset to
 * refill the list, and the Controller mirrors the video's play state through its own state
 * listener. The listener and the player are let go in onDestroyView, unless playback goes on in
 * the float window or in the background.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.recycler.SimpleListAdapter;
import adapter.recycler.holder.ItemViewHolder;

import app.download.AppUtils;
import app.media.playlist.PlayerManager;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.core.XVideoView;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * VideoPlayerActivity's player for an online video (its currentVideo) or, made for VideoFragment,
 * for the local playlist it holds. The player service's video view plays in the container under a
 * Controller; the list below shows the playlist, or the related videos once an online video has
 * resolved, and a tapped row plays. Back leaves full screen first, else the video goes on playing
 * in the background (MiniBGPlayView shows it) and the screen closes.
 */
public class PlayerFragment extends SupportFragment implements PlayerManager.PlayerListener {

    /**
     * The view the player service's video view is placed in; it is passed to startPlayback, so it
     * must be found before start runs.
     */
    public FrameLayout container;
    public Controller controller;
    /**
     * Backs the adapter and is refilled in place by showItems, so the adapter keeps the same list
     * for its whole life.
     */
    public final ArrayList<VideoBean> items = new ArrayList<>();
    public SimpleListAdapter<VideoBean> adapter;

    /**
     * An online video: start queues only VideoPlayerActivity.currentVideo, and the list stays
     * empty until onPlayInfo brings related videos.
     */
    public static PlayerFragment newInstance(long seekTime) {
        return withArguments(new PlayerFragment(), seekTime, false);
    }

    /**
     * Playlist mode: start queues and shows all of VideoPlayerActivity.playlist.
     */
    public static PlayerFragment newPlaylistInstance(long seekTime) {
        return withArguments(new PlayerFragment(), seekTime, true);
    }

    /**
     * Generic so that a subclass such as DmVideoFragment gets its own type back; the "seektime"
     * and "playlist" keys are read in onViewCreated and start, so a fragment made without these
     * factories has no arguments to read.
     */
    protected static <F extends PlayerFragment> F withArguments(F fragment, long seekTime, boolean playlist) {
        Bundle args = new Bundle();
        args.putLong("seektime", seekTime);
        args.putBoolean("playlist", playlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.player_container);
        // Built before start runs, because startPlayback takes this controller.
        controller = new Controller(_mActivity);
        RecyclerView list = view.findViewById(R.id.related_list);
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new SimpleListAdapter<VideoBean>(_mActivity, R.layout.item_dailymotion_item, items) {
            @Override
            public void onBind(ItemViewHolder holder, VideoBean video, int position) {
                // The row's cover and texts come from the bean; the time is formatted from a
                // millisecond value.
                AppUtils.loadImageInto(video.cover, (ImageView) holder.getView(R.id.video_cover));
                // Dailymotion durations are seconds, the others milliseconds.
                ((TextView) holder.getView(R.id.time)).setText(AppUtils.formatTime(video instanceof DMVideoBean ? video.duration * 1000L : video.duration));
                ((TextView) holder.getView(R.id.music_name)).setText(video.name);
                ((TextView) holder.getView(R.id.singer_name)).setText(video.uploaderName);
                // The click listener is set again on each bind, so a recycled row always plays the
                // video it shows now, from 0 ms.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(video, 0);
                    }
                });
            }
        };
        // The adapter is set before start runs, because start in playlist mode already calls
        // showItems, which notifies it.
        list.setAdapter(adapter);
        // Tied to the view's lifecycle owner, so the callback goes away with the view and a later
        // view registers its own.
        _mActivity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A true result means the manager consumed the press (for example by leaving full
                // screen), and the screen stays open.
                if (PlayerManager.getInstance().handleBackPressed()) {
                    return;
                }
                // Only a video that is playing gets its source changed before the activity
                // finishes; a paused or stopped one just closes with the screen.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().setPlayerSource("");
                }
                _mActivity.finish();
            }
        });
        // Registered under the class name, which is also the key onDestroyView removes, so a
        // subclass registers under its own name.
        PlayerManager.getInstance().addListener(getClass().getName(), this);
        start(getArguments().getLong("seektime"));
    }

    /**
     * Plays what VideoPlayerActivity was launched with, from seekTime.
     */
    public void start(long seekTime) {
        ArrayList<VideoBean> queue = new ArrayList<>();
        // In playlist mode the list shows the whole queue at once; otherwise the queue holds the
        // single current video.
        if (getArguments().getBoolean("playlist")) {
            queue.addAll(VideoPlayerActivity.playlist);
            showItems(queue);
        } else {
            queue.add(VideoPlayerActivity.currentVideo);
        }
        // In both modes currentVideo is the item playback begins at, from seekTime milliseconds.
        PlayerManager.getInstance().startPlayback(controller, container, queue, VideoPlayerActivity.currentVideo, seekTime);
    }

    /**
     * Plays a tapped row within the list shown.
     */
    public void play(VideoBean video, long seekTime) {
        // A copy is handed over, so a later showItems that clears items does not change the queue
        // already playing.
        PlayerManager.getInstance().playAt(new ArrayList<>(items), video, seekTime);
    }

    public void showItems(List<? extends VideoBean> videos) {
        items.clear();
        // A null list leaves the rows empty, which is how onReset clears the screen.
        if (videos != null) {
            items.addAll(videos);
        }
        // Null only before onViewCreated has built the adapter; the items are still kept and are
        // shown once it is set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayInfo(StreamInfo result, VideoBean currentVideo, ArrayList<YVideoBean> queue) {
        // The related videos of the resolved item replace the rows, so tapping one plays it within
        // that list.
        showItems(queue);
        if (controller != null) {
            // The queue just changed, so the next and previous buttons are enabled again from
            // hasNext and hasPrevious.
            controller.udpateNextPre();
        }
    }

    @Override
    public void onReset() {
        showItems(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed first, so no late onPlayInfo reaches a fragment whose view is gone.
        PlayerManager.getInstance().removeListener(getClass().getName());
        // Released unless it goes on in the float window or in the background.
        if (!PlayerManager.getInstance().isFloatShowing() && !PlayerManager.getInstance().isPlayingInBackground()) {
            // Any pending stream lookup is cancelled before release, so it cannot start playback
            // on a player that has already been released.
            PlayerManager.getInstance().cancelResolve();
            PlayerManager.getInstance().release();
        }
    }

    /**
     * The player screen's controls: title, loading, play and pause, previous and next in the
     * queue, replay after the end or reload after an error, full screen, and the float window.
     */
    public static class Controller extends BaseVideoController {
        public final Activity activity;
        public final ImageView playPause;
        public final View loading, retry, next, previous;
        /**
         * The last state stateListener saw; the retry button reads it to choose between reloading
         * and replaying.
         */
        public int playState;

        public final VideoView.OnStateChangeListener stateListener = new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int state) {
                playState = state;
                // For example, STATE_BUFFERING shows the spinner, hides retry and shows the play
                // arrow, because only PLAYING and BUFFERED show the pause icon.
                loading.setVisibility(state == VideoView.STATE_PREPARING || state == VideoView.STATE_BUFFERING ? VISIBLE : GONE);
                // One retry button serves both cases: after an error it reloads or replays, and
                // after completion it replays.
                retry.setVisibility(state == VideoView.STATE_ERROR || state == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
                playPause.setImageResource(state == VideoView.STATE_PLAYING || state == VideoView.STATE_BUFFERED ? R.drawable.pause_icon : R.drawable.play_arrow_icon);
            }
        };

        public Controller(Activity activity) {
            super(activity);
            this.activity = activity;
            loading = findViewById(R.id.loading_hl);
            retry = findViewById(R.id.retry);
            next = findViewById(R.id.play_next);
            previous = findViewById(R.id.play_prev);
            playPause = findViewById(R.id.play_pause);
            playPause.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button follows the manager's playing flag rather than the icon, so it
                    // still acts correctly if the icon has not caught up.
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().pause();
                    } else {
                        PlayerManager.getInstance().resume();
                    }
                }
            });
            next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether a next or previous item exists is reflected only through the
                    // buttons' enabled state, which udpateNextPre sets.
                    PlayerManager.getInstance().playNext();
                }
            });
            previous.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerManager.getInstance().playPrevious();
                }
            });
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed online video fetches its stream again; a local one plays again.
                    if (playState == VideoView.STATE_ERROR && PlayerManager.getInstance().getCurrentVideo() instanceof YVideoBean) {
                        PlayerManager.getInstance().reloadCurrent();
                    } else {
                        // Reached after completion, or after an error on an item that is not a
                        // YVideoBean.
                        PlayerManager.getInstance().replay();
                    }
                }
            });
            findViewById(R.id.fullscreen).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no video view there is nothing to toggle, so the tap does nothing.
                    XVideoView videoView = PlayerManager.getInstance().playerService.getVideoView();
                    if (videoView == null) {
                        return;
                    }
                    if (videoView.isFullScreen()) {
                        videoView.stopFullScreen();
                    } else {
                        videoView.startFullScreen();
                    }
                }
            });
            findViewById(R.id.float_window).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switched before finish, so when onDestroyView runs, isFloatShowing is
                    // already true and the player is not released.
                    PlayerManager.getInstance().switchToFloat(activity);
                    activity.finish();
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.video_controller;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Added on attach and removed on detach, so only a controller that is on screen
            // updates its views.
            PlayerManager.getInstance().addStateListener(stateListener);
            // A state the video reached before the controls were shown (an item with no stream
            // fails at once).
            XVideoView videoView = PlayerManager.getInstance().playerService == null ? null
                    : PlayerManager.getInstance().playerService.getVideoView();
            // An idle player has reached no state worth showing; any other state is replayed into
            // stateListener, so the buttons match it at once.
            if (videoView != null && videoView.getCurrentPlayState() != VideoView.STATE_IDLE) {
                stateListener.onPlayStateChanged(videoView.getCurrentPlayState());
            }
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            PlayerManager.getInstance().removeStateListener(stateListener);
        }

        @Override
        public void showLoading(String cover) {
            // Retry is hidden while loading, so both are never shown together.
            loading.setVisibility(VISIBLE);
            retry.setVisibility(GONE);
        }

        @Override
        public void udpateNextPre() {
            // Called again whenever the queue changes, because the answers depend on the current
            // queue.
            next.setEnabled(PlayerManager.getInstance().hasNext());
            previous.setEnabled(PlayerManager.getInstance().hasPrevious());
        }
    }
}
