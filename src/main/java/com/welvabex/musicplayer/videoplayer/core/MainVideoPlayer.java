/*
 * Hosts a single XVideoView inside a bound Android service so video playback can outlive
 * activities, move into an app-wide floating window and be driven from notifications and
 * media-session controls. Clients bind through LocalBinder and call the PlayerController methods.
 * bindController decides whether the current view can be reused or must be replaced, and setUrl
 * loads and starts the stream. The shared state is videoView, the playlist, and the playing,
 * floatShowing and isForeground flags, which bindController and close reset together. Broadcasts,
 * media-session callbacks and playback completion route skip, pause and resume through the
 * PlayerManager singleton.
 */
package com.welvabex.musicplayer.videoplayer.core;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ConfigStrings;
import app.model2.VideoPlayerClosedEvent;
import app.media.playlist.PlayerController;
import app.media.playlist.PlayerManager;
import app.media.playlist.PlaylistState;
import app.download.AudioContextWrapper;
import app.download.Logger;
import app.download.PlayerNotification;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.MediaSessionCallback;
import com.dueeeke.videoplayer.player.VideoView;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.ui.widget.FloatVideoController;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainVideoPlayer extends Service implements PlayerController {
    public static final String TAG = MainVideoPlayer.class.getSimpleName();

    /**
     * Returned by onBind so clients in the same process get the service as a PlayerController and
     * can reach the live videoView directly. getVideoView returns null after close or release, and
     * a later bindController swaps in a different instance.
     */
    public class LocalBinder extends Binder {
        public PlayerController getService() {
            return MainVideoPlayer.this;
        }

        public XVideoView getVideoView() {
            return videoView;
        }
    }

    /**
     * Set when showNotification calls startForeground and cleared when bindController or close
     * calls stopForeground, so each of those calls runs only once per cycle.
     */
    public boolean isForeground = false;
    /**
     * The one player view the service owns. bindController replaces it, close and release null it,
     * and it is detached from any parent before being added elsewhere.
     */
    public XVideoView videoView;

    /**
     * Registered in onCreate for the actions added there and unregistered in onDestroy. Each
     * branch compares the intent action with a configured string, and the first match wins. One
     * branch closes the player after posting VideoPlayerClosedEvent, others skip forward or back
     * through PlayerManager, toggle pause and start on the current view, or reopen
     * VideoPlayerActivity on the playlist.
     */
    public BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConfigStrings.get("").equals(action)) {
                EventBus.getDefault().post(new VideoPlayerClosedEvent());
                close();
            } else if (ConfigStrings.get("").equals(action)) {
                PlayerManager.getInstance().playNext();
            } else if (ConfigStrings.get("").equals(action)) {
                // Toggling needs an existing view; with none, the action is ignored rather than
                // creating one.
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            } else if (ConfigStrings.get("").equals(action)) {
                PlayerManager.getInstance().playPrevious();
            } else if (ConfigStrings.get("").equals(action)) {
                try {
                    // Relaunches only when the playlist is non-empty and has a current item. With
                    // a live view the activity reopens at the view's current position; otherwise
                    // it opens without a position.
                    if (playlist.size() > 0 && playlist.getCurrent() != null) {
                        if (videoView != null) {
                            Logger.logInfo(TAG, ConfigStrings.get("") + videoView.getCurrentPosition());

                            VideoPlayerActivity.launchPlaylistAt(playlist.getPlaylist(), playlist.getCurrent(), videoView.getCurrentPosition());
                        } else {
                            VideoPlayerActivity.launchPlaylist(playlist.getPlaylist(), playlist.getCurrent());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * bindController attaches this to every view it creates. A completed clip advances through
     * PlayerManager, and every state except idle and start-abort calls showNotification, which
     * posts nothing until setUrl has set playing.
     */
    public VideoView.OnStateChangeListener stateChangeListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            Logger.logInfo(TAG, ConfigStrings.get("") + playState);
            if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                PlayerManager.getInstance().playNext();
            }
            if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_START_ABORT) {

            } else {
                showNotification();
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }
    };

    /**
     * Set by setUrl and cleared by bindController and close; pause and resume leave it unchanged.
     * showNotification posts nothing while it is false, and isPlayingInBackground reports it.
     */
    public boolean playing = false;
    /**
     * Raised by showFloat before the window exists and again by the show callback. It is lowered
     * by dismiss, close, bindController, or a failed creation while no app float exists.
     */
    public boolean floatShowing = false;
    public PlaylistState playlist;

    @Override
    public void dismissFloat(Runnable action) {
        // Stored before dismissing so the float's dismiss callback can run it after the video has
        // been detached from the float container.
        pendingDismissAction = action;
        EasyFloat.dismissAppFloat();
    }

    @Override
    public boolean isFloatShowing() {
        return floatShowing;
    }

    @Override
    public boolean isPlayingInBackground() {
        return playing;
    }

    /**
     * Run once and cleared by the float's dismiss callback; a second dismissFloat before that
     * callback replaces the earlier action.
     */
    public Runnable pendingDismissAction;

    @Override
    public boolean onBackPressed() {
        if (videoView != null) {
            return videoView.onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * With no view, bindController creates one for PlayerManager's current video without a
     * controller. With a view, the view is detached from its parent and, when a url is given,
     * released so the new source starts fresh. An empty url loads nothing, so on an existing view
     * the call only detaches it and refreshes the notification.
     */
    @Override
    public void setUrl(String url) {
        if (videoView == null) {
            bindController(PlayerManager.getInstance().getCurrentVideo().id, null);
        } else {
            removeVideoFromParent();
            if (!TextUtils.isEmpty(url)) {
                videoView.release();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            videoView.setUrl(url);
            videoView.start();
        }
        // Must come before showNotification, which posts nothing while playing is false.
        playing = true;
        showNotification();
    }

    @Override
    public VideoBean getPrevious() {
        return playlist.previous();
    }

    @Override
    public VideoBean getNext() {
        return playlist.next();
    }

    @Override
    public ArrayList<VideoBean> getQueue() {
        return playlist.getPlaylist();
    }

    @Override
    public void setPlaylist(ArrayList<VideoBean> videos, VideoBean currentVideo) {
        // Null or empty lists are ignored, leaving the previous queue in place.
        if (videos != null && videos.size() > 0)
            playlist.setPlaylistWithCurrent(videos, currentVideo);
    }

    @Override
    public void play(ArrayList<VideoBean> videos, VideoBean currentVideo) {
        // indexOf relies on VideoBean.equals, which matches by id, so a different instance with
        // the same id is found. A video not in the list gives -1, which is passed on unchanged;
        // null or empty lists are ignored.
        if (videos != null && videos.size() > 0) {
            playlist.setPlaylist(videos, videos.indexOf(currentVideo));
        }
    }

    @Override
    public boolean hasNext() {
        return playlist.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return playlist.hasPrevious();
    }

    @Override
    public VideoBean getCurrentVideo() {
        return playlist.getCurrent();
    }

    @Override
    public void showFloat(Activity activity) {
        try {
            // Raised before the window is built so callers see it at once; createdResult lowers it
            // again if creation fails.
            floatShowing = true;
            showFloatWindow(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean bindController(String videoId, BaseVideoController player) {
        // Every call first resets the flags, cancels the notification and leaves the foreground,
        // even when the existing view is kept.
        playing = false;
        floatShowing = false;
        PlayerNotification.getInstance().cancelNotification();

        if (isForeground) {
            stopForeground(true);
            isForeground = false;
        }
        if (videoView != null) {
            Logger.logInfo(TAG, ConfigStrings.get("") + videoView.getVideoId() + ConfigStrings.get("") + videoId + ConfigStrings.get("") + videoView.isPlaying());
        }

        // Example: if the view is playing id "a", a call with "a" keeps the view, swaps in any
        // non-null controller and returns false. A call with "b", or with "a" while paused, builds
        // a new view and returns true.
        if (videoView != null && videoView.getVideoId() != null && videoView.getVideoId().equals(videoId) && videoView.isPlaying()) {
            if (player != null) {
                videoView.setVideoController(player);
            }
            return false;
        } else {
            List<VideoView.OnStateChangeListener> previousListeners = null;
            if (videoView != null) {
                // Removing the service's own listener before copying keeps it from being carried
                // over and then added a second time at the end.
                videoView.removeOnStateChangeListener(stateChangeListener);
                videoView.release();
                // Listeners registered by other code are copied so they follow playback onto the
                // new view.
                final List<VideoView.OnStateChangeListener> onStateChangeListeners = videoView.getOnStateChangeListeners();
                if (onStateChangeListeners != null && onStateChangeListeners.size() > 0) {
                    previousListeners = new ArrayList<>();
                    previousListeners.addAll(onStateChangeListeners);
                }
            }
            // The layout's root must be an XVideoView, or the cast throws.
            videoView = (XVideoView) View.inflate(this, R.layout.rl_media_controller, null);
            videoView.setVideoId(videoId);
            if (player != null) {
                videoView.setVideoController(player);
            }
            // The new view answers queue questions and forwards transport actions through this
            // service's playlist and PlayerManager.
            videoView.setMediaSessionCallback(mediaSessionCallback);
            if (previousListeners != null) {
                for (VideoView.OnStateChangeListener callback : previousListeners) {
                    videoView.addOnStateChangeListener(callback);
                }
            }
            videoView.addOnStateChangeListener(stateChangeListener);
            return true;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AudioContextWrapper.wrap(newBase));
    }

    @Override
    public void close() {
        // Unlike release, this also clears the flags, the notification and the foreground state.
        // Removing the listener before release keeps any state change that release reports from
        // reaching stateChangeListener.
        playing = false;
        floatShowing = false;
        if (videoView != null) {

            videoView.removeOnStateChangeListener(stateChangeListener);
            videoView.release();

            videoView = null;
        }
        PlayerNotification.getInstance().cancelNotification();
        if (isForeground) {
            stopForeground(true);
            isForeground = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it is not recreated until something starts or binds it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The playlist is created before the receiver is registered because the receiver's
        // branches read it. A registration failure is only logged, which leaves the broadcast
        // controls inactive.
        playlist = new PlaylistState();
        try {
            IntentFilter controlIntentFilter = new IntentFilter();
            controlIntentFilter.addAction(ConfigStrings.get(""));
            controlIntentFilter.addAction(ConfigStrings.get(""));
            controlIntentFilter.addAction(ConfigStrings.get(""));
            controlIntentFilter.addAction(ConfigStrings.get(""));
            controlIntentFilter.addAction(ConfigStrings.get(""));
            registerReceiver(controlReceiver, controlIntentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A view can have only one parent, so callers detach it before adding it to another container.
     * Failures are logged, not thrown.
     */
    public final void removeVideoFromParent() {
        try {
            if (videoView != null) {
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        // With no view nothing happens; the call does not create one.
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void release() {
        // Leaves the flags, notification and foreground state untouched; close is the call that
        // also clears those.
        if (videoView != null) {
            videoView.release();
            videoView.removeOnStateChangeListener(stateChangeListener);
            videoView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released here but not nulled.
        if (videoView != null) {
            videoView.release();
            videoView.removeOnStateChangeListener(stateChangeListener);
        }
        // Wrapped because unregisterReceiver throws when the registration in onCreate did not
        // succeed.
        try {
            unregisterReceiver(controlReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the service, so onBind returns this same binder to every client.
     */
    public final IBinder binder = new LocalBinder();

    public final void showNotification() {
        try {
            // Posts only while playing, with a live view whose media session has a token. The
            // first notification returned moves the service to the foreground. isForeground then
            // keeps startForeground from being called again until bindController or close clears
            // it, so later calls only pass through PlayerNotification.
            if (playing && videoView != null && videoView.getMediaSessionManager() != null && videoView.getMediaSessionManager().getSessionToken() != null) {
                final Notification notification = PlayerNotification.getInstance().showNotification(videoView, playlist.getCurrent());
                if (notification != null && !isForeground) {
                    isForeground = true;
                    startForeground(123789, notification);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * bindController gives this to each new view. It answers queue questions from the playlist and
     * routes transport commands through PlayerManager, not to the view directly.
     */
    public MediaSessionCallback mediaSessionCallback = new MediaSessionCallback() {
        @Override
        public int getCurrentPlayingIndex() {
            return playlist.getIndex();
        }

        @Override
        public MediaDescriptionCompat getQueueMetadata(int index) {

            // An empty queue or a missing item yields null instead of a description.
            if (playlist.size() == 0 || playlist.getItem(index) == null) {
                return null;
            }
            final VideoBean video = playlist.getItem(index);

            // The media id is the queue index written as text.
            final MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                    .setMediaId(String.valueOf(index))
                    .setTitle(video.name)
                    .setSubtitle(video.uploaderName);
            Bundle bundle = new Bundle();
            bundle.putString(ConfigStrings.get(""), video.name);
            bundle.putString(ConfigStrings.get(""), video.uploaderName);

            bundle.putLong(ConfigStrings.get(""), video.duration);
            // The position is one-based: index 2 of a five-item queue stores 3 and a size of 5.
            bundle.putLong(ConfigStrings.get(""), index + 1);
            bundle.putLong(ConfigStrings.get(""), playlist.size());
            builder.setExtras(bundle);

            final Uri uri = Uri.parse(video.cover);
            if (uri != null) {
                builder.setIconUri(uri);
            }

            return builder.build();
        }

        @Override
        public int getQueueSize() {
            return playlist.size();
        }

        @Override
        public void onSkipToNext() {
            // Skips are ignored while no view exists.
            if (videoView != null) {
                PlayerManager.getInstance().playNext();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (videoView != null) {
                PlayerManager.getInstance().playPrevious();
            }
        }

        @Override
        public void onSkipToIndex(int index) {
            // Only moves the playlist index; nothing here starts the chosen item.
            playlist.setIndex(index);
        }

        @Override
        public void onPause() {
            PlayerManager.getInstance().pause();
        }

        @Override
        public void onPlay() {
            PlayerManager.getInstance().resume();
        }
    };

    /**
     * 显示悬浮窗
     */
    public final void showFloatWindow(final Activity activity) {
        // Without a view there is nothing to move into a float, so no window is created.
        if (videoView == null) {
            return;
        }
        // The callbacks below move the single videoView into the float's container and back out
        // again.
        EasyFloat
                .with(activity)
                //设置浮窗显示类型
                .setShowPattern(ShowPattern.ALL_TIME)
                //设置吸附方式
                .setSidePattern(SidePattern.RESULT_SIDE)
                //要过滤隐藏的Activity
                .setFilter(VideoPlayerActivity.class)
                //设置浮窗的对齐方式
                .setGravity(Gravity.CENTER)
                //设置浮窗布局
                .setLayout(R.layout.rl_float_controller)
                //设置浮窗监听
                .registerCallbacks(new OnFloatCallbacks() {
                    //创建浮窗的结果，成功或失败
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                        // A failure lowers floatShowing only when no app float exists, so an
                        // already visible float keeps its flag.
                        if (!isCreated && EasyFloat.getAppFloatView() == null) {
                            floatShowing = false;
                        }
                    }

                    //浮窗显示的回调方法，参数view为浮窗对象
                    @Override
                    public void show(final View view) {
                        Logger.logInfo(TAG, ConfigStrings.get(""));
                        try {
                            final FrameLayout floatContainer = view.findViewById(R.id.float_container);
                            floatContainer.removeAllViews();
                            // If close ran in the meantime, a new view is bound for
                            // PlayerManager's current video with a float controller;
                            // bindController gives it no url.
                            if (videoView == null) {
                                bindController(PlayerManager.getInstance().getCurrentVideo().id,
                                        new FloatVideoController(activity, floatContainer));
                            } else {
                                // An existing view is detached from its earlier container first,
                                // because addView below throws for a view that still has a parent.
                                removeVideoFromParent();
                                videoView.setVideoController(new FloatVideoController(activity, floatContainer));
                            }
                            // Cleared again right before adding, so the container holds only
                            // videoView.
                            floatContainer.removeAllViews();
                            floatContainer.addView(videoView);

                            floatShowing = true;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    //隐藏的回调方法
                    @Override
                    public void hide(View view) {}

                    //关闭浮窗的回调方法
                    @Override
                    public void dismiss() {
                        // Detaching here frees the view for the next container, and the pending
                        // action runs only after that and only once.
                        floatShowing = false;
                        removeVideoFromParent();
                        if (pendingDismissAction != null) {
                            pendingDismissAction.run();
                            pendingDismissAction = null;
                        }
                    }

                    //触摸浮窗事件的回调方法
                    @Override
                    public void touchEvent(View view, MotionEvent event) { }

                    //拖动事件的回调方法
                    @Override
                    public void drag(View view, MotionEvent event) { }

                    //拖动结束的回调方法
                    @Override
                    public void dragEnd(View view) {}
                })
                .show();
    }
}
