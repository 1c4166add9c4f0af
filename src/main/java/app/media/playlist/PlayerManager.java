/*
 * Gives the whole app one front end for a bound media player service, reached through one shared
 * instance. Callers start, skip, pause, float or release playback, and each request is passed to
 * the service binder and its video view. While the binder is still missing, almost every call only
 * starts a binding and returns a default, so that request is not carried out. Local videos play
 * straight from their path. For YVideoBean entries a VideoUrlResolver fetches stream info
 * asynchronously; the chosen stream is then played through a proxy cache URL, related videos
 * replace the queue, and registered PlayerListeners are told about the result.
 */
package app.media.playlist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.ViewGroup;

import app.ConfigStrings;
import app.download.Logger;
import app.download.ProxyCacheManager;
import app.download.RelatedVideosInfo;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.core.MainVideoPlayer;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.ArrayList;

/**
 * Keeps no context of its own. Binding always goes through App.appContext, so the connection does
 * not depend on any Activity that calls in.
 */
public class PlayerManager {

    /**
     * Receives the resolved stream info together with the video it belongs to and the
     * related-videos list, which may be null or empty. onReset is only delivered through
     * notifyReset.
     */
    public interface PlayerListener {
        void onPlayInfo(StreamInfo result, VideoBean currentVideo, ArrayList<YVideoBean> queue);
        void onReset();
    }

    /**
     * Keyed by path.hashCode(), so two paths with equal hash codes share one slot. The first
     * registration in a slot is kept and later ones are ignored.
     */
    public SparseArray<PlayerListener> listeners = new SparseArray<>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    public static volatile PlayerManager instance;

    public static final String TAG = "";

    /**
     * Null means every remote video fails with onError, because only this resolver can turn a
     * YVideoBean into playable streams.
     */
    public VideoUrlResolver urlResolver;

    /**
     * Null until onServiceConnected stores the binder. Each command checks it first and starts
     * binding when it is missing.
     */
    public volatile MainVideoPlayer.LocalBinder playerService;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works because the service is bound in the same process and returns its
            // LocalBinder from onBind.
            playerService = (MainVideoPlayer.LocalBinder) service;
        }

        // Asks for a new binding straight away; playerService is replaced when onServiceConnected
        // runs again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // unexpected binding is died will be rebinded.
            bindService();
        }
    };

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating their own instance.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * When no binder is present the listener is dropped, not queued. Callers must register again
     * once the service is connected.
     */
    public void addStateListener(VideoView.OnStateChangeListener listener) {
        Logger.logInfo(TAG, ConfigStrings.get("") + playerService);
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                playerService.getVideoView().addOnStateChangeListener(listener);
            }
        }
    }

    /**
     * The first listener for a path wins. For example, addListener("a", L1) followed by
     * addListener("a", L2) keeps L1 until removeListener("a") frees the slot.
     */
    public void addListener(String path, PlayerListener listener) {
        if (listeners.get(path.hashCode()) == null) {
            listeners.put(path.hashCode(), listener);
        }
    }

    public void removeListener(String path) {
        listeners.remove(path.hashCode());
    }

    /**
     * Walks the SparseArray by index, so listeners are called in ascending order of the path hash,
     * not in the order they were registered.
     */
    public final void notifyPlayInfo(StreamInfo result, VideoBean video, ArrayList<YVideoBean> queue) {
        for (int i=0; i<listeners.size(); i++) {
            int key = listeners.keyAt(i);
            listeners.get(key).onPlayInfo(result, video, queue);
        }
    }

    public void notifyReset() {
        for (int i=0; i<listeners.size(); i++) {
            int key = listeners.keyAt(i);
            listeners.get(key).onReset();
        }
    }

    /**
     * Full screen is left before the float window is shown, so the same video view is not still in
     * full-screen mode when it moves into the floating window.
     */
    public void switchToFloat(Activity activity) {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null &&
                    playerService.getVideoView().isFullScreen()) {
                playerService.getVideoView().stopFullScreen();
            }
            playerService.getService().showFloat(activity);
        }
    }

    public void removeStateListener(VideoView.OnStateChangeListener listener) {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                playerService.getVideoView().removeOnStateChangeListener(listener);
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Any failure is logged and
     * ignored, so callers just see playerService stay null.
     */
    public void bindService() {
        try {
            ContextWrapper contextWrapper = new ContextWrapper(App.appContext);
            Intent intent = new Intent(contextWrapper, MainVideoPlayer.class);
            contextWrapper.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // resolver video url
    public void setUrlResolver(VideoUrlResolver resolver) {
        // Replaces the resolver without stopping the old one; a load still pending on the old
        // resolver can still deliver its result.
        this.urlResolver = resolver;
    }

    public void cancelResolve() {
        if (urlResolver != null) {
            urlResolver.stop();
        }
    }

    /**
     * Hands the list and the current video to the service playlist. The resolver callbacks use
     * this to turn related videos into the new queue.
     */
    public void setQueue(ArrayList<VideoBean> videoList, VideoBean video) {
        if (playerService == null) {
            bindService();
        } else {
            playerService.getService().setPlaylist(videoList, video);
        }
    }

    public void setPlayerSource(String path) {
        if (playerService == null) {
            bindService();
        } else {
            playerService.getService().setUrl(path);
        }
    }

    /**
     * Written at the start of startPlayback and read later inside its resolver callback, which
     * compares it with video.id once the stream info arrives.
     */
    public String lastVideoId;

    /**
     * Main entry for a screen showing the player. It releases the old playback only when the video
     * changes, moves the shared video view into container and attaches controller. It then plays
     * the local path, or resolves remote streams and starts them, seeking to position when it is
     * positive.
     */
    public void startPlayback(BaseVideoController controller, ViewGroup container, ArrayList<VideoBean> queue, VideoBean video, long position) {
        if (playerService == null) {
            bindService();
        } else {
            // Falls back to "" when there is no view or no id, so the equals calls below cannot
            // throw.
            lastVideoId = playerService.getVideoView() == null ? "" : playerService.getVideoView().getVideoId();
            if (lastVideoId == null) {
                lastVideoId = "";
            }
            // The same id keeps the current player alive, so reopening the screen for the video
            // already loaded continues it instead of restarting.
            if (playerService.getVideoView() != null && !lastVideoId.equals(video.id)) {
                playerService.getVideoView().release();
            }
            playerService.getService().play(queue, video);
            // The boolean result is used only to decide whether the loading cover is shown below.
            boolean newVideoView = playerService.getService().bindController(video.id, controller);
            try {
                // addView throws IllegalStateException when the view still has another parent; the
                // catch logs it and the method continues with the view wherever it is.
                container.removeAllViews();
                container.addView(playerService.getVideoView());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Controller text is refreshed unless the id is unchanged and both isPlaying() and
            // isPaused() report true.
            if (playerService.getVideoView().getVideoController() != null &&
                    !(lastVideoId.equals(video.id) &&
                    getInstance().isPlaying() &&
                    getInstance().isPaused())) {
                Logger.logInfo(TAG, ConfigStrings.get("") + video.isLocalVideo() + ConfigStrings.get("") + newVideoView);
                if (newVideoView) {
                    playerService.getVideoView().getVideoController().showLoading(video.cover);
                }
                playerService.getVideoView().getVideoController().setTitle(video.name);
                playerService.getVideoView().getVideoController().udpateNextPre();
            }
            if (video.isLocalVideo()) {
                // Stops any pending remote resolve, so a late stream result cannot replace the
                // local file that is about to play.
                if (urlResolver != null) {
                    urlResolver.stop();
                }
                // the same video is already playing or paused
                if (lastVideoId.equals(video.id) &&
                        (getInstance().isPlaying() ||
                        getInstance().isPaused())) {
                    // Returns early so a video that is already loaded keeps its state; position is
                    // ignored in this case.
                    return;
                }
                playerService.getVideoView().setUrl(video.path);
                // Zero or a negative position plays from the beginning.
                if (position > 0) {
                    playerService.getVideoView().seekTo(position);
                }
                playerService.getVideoView().start();
            } else {
                // Remote playback needs both a resolver and a YVideoBean; anything else goes
                // straight to the error state on the view.
                if (urlResolver != null && video instanceof YVideoBean) {
                    urlResolver.load(((YVideoBean) video).yurl, new VideoUrlResolver.ResultCallback() {
                        @Override
                        public void onResult(StreamInfo result) {
                            Logger.logInfo(TAG, ConfigStrings.get("") + result);
                            // The binder or view may be gone by the time the asynchronous result
                            // arrives, so both are checked again along with the result.
                            if (playerService != null && playerService.getVideoView() != null && result != null) {
                                ArrayList<YVideoBean> relatedVideos = RelatedVideosInfo.relatedVideos(result);
                                if (relatedVideos != null && relatedVideos.size() > 0) {
                                    // A non-empty related list becomes the new queue, with the
                                    // requested video kept as current.
                                    getInstance().setQueue(new ArrayList<VideoBean>(relatedVideos), video);
                                }
                                // If the same video is already playing or paused, the view is not
                                // reloaded; listeners are only notified in the else branch.
                                if (!(lastVideoId.equals(video.id) &&
                                        (getInstance().isPlaying() ||
                                        getInstance().isPaused()))) {
                                    if (result.getVideoStreams() != null && result.getVideoStreams().size() > 0) {
                                        // The stream URL is wrapped by the proxy cache server, so
                                        // the view reads through the local cache instead of
                                        // fetching the remote URL directly.
                                        HttpProxyCacheServer proxyCache = ProxyCacheManager.getProxyCache(App.appContext);
                                        // third stream if there is one, else the second, else the first
                                        playerService.getVideoView().setUrl(proxyCache.getProxyUrl((result.getVideoStreams().size() <= 2 ? result.getVideoStreams().size() <= 1 ? result.getVideoStreams().get(0) : result.getVideoStreams().get(1) : result.getVideoStreams().get(2)).url));
                                        if (position > 0) {
                                            playerService.getVideoView().seekTo(position);
                                        }
                                        playerService.getVideoView().start();

                                        // Listeners are notified only after start, and they
                                        // receive the related list even when it was null or empty
                                        // and the queue was left unchanged.
                                        notifyPlayInfo(result, video, relatedVideos);
                                        Logger.logInfo(TAG, ConfigStrings.get(""));
                                    } else {
                                        // Stream info without any video streams cannot be played,
                                        // so the view shows its error state.
                                        playerService.getVideoView().onError();
                                        Logger.logDebug(TAG, ConfigStrings.get(""));
                                    }
                                } else {
                                    Logger.logInfo(TAG, ConfigStrings.get(""));
                                    // Listeners still get the fresh info even though playback was
                                    // left untouched.
                                    notifyPlayInfo(result, video, relatedVideos);
                                }
                            } else {
                                playerService.getVideoView().onError();
                                Logger.logDebug(TAG, ConfigStrings.get(""));
                            }
                        }
                    });
                } else {
                    playerService.getVideoView().onError();
                }
            }
        }
    }

    /**
     * Returns false while disconnected, which callers cannot tell apart from a float window that
     * is not showing.
     */
    public boolean isFloatShowing() {
        if (playerService == null) {
            bindService();
        } else {
            return playerService.getService().isFloatShowing();
        }
        return false;
    }

    /**
     * Returns true once a next video exists and a view is present, even though remote playback
     * only starts later in the callback. Returns false when disconnected or when there is no next
     * video. No seek is done, so the next video starts from the beginning.
     */
    public boolean playNext() {
        if (playerService == null) {
            bindService();
        } else {
            // The video that stops saves its position while it is still the current one.
            if (playerService.getVideoView() != null) {
                playerService.getVideoView().release();
            }
            // getNext supplies the video to switch to; null skips the block, and the method
            // returns false after the old playback was already released.
            VideoBean video = playerService.getService().getNext();
            if (video != null &&
                playerService.getVideoView() != null) {
                if (playerService.getVideoView().getVideoController() != null) {
                    playerService.getVideoView().getVideoController().showLoading(video.cover);
                    playerService.getVideoView().getVideoController().setTitle(video.name);
                    playerService.getVideoView().getVideoController().udpateNextPre();
                }
                if (video.isLocalVideo()) {
                    if (urlResolver != null) {
                        urlResolver.stop();
                    }
                    playerService.getVideoView().setUrl(video.path);
                    playerService.getVideoView().start();
                    // Recording the id lets a later startPlayback match it through lastVideoId and
                    // keep playing instead of reloading.
                    playerService.getVideoView().setVideoId(video.id);
                } else {
                    if (urlResolver != null && video instanceof YVideoBean) {
                        urlResolver.load(((YVideoBean) video).yurl, new VideoUrlResolver.ResultCallback() {
                            @Override
                            public void onResult(StreamInfo result) {
                                if (playerService != null && playerService.getVideoView() != null && result != null) {
                                    ArrayList<YVideoBean> relatedVideos = RelatedVideosInfo.relatedVideos(result);
                                    // Unlike startPlayback, the queue is replaced only when
                                    // playable streams exist.
                                    if (result.getVideoStreams() != null && result.getVideoStreams().size() > 0) {
                                        if (relatedVideos != null && relatedVideos.size() > 0) {
                                            getInstance().setQueue(new ArrayList<VideoBean>(relatedVideos), video);
                                        }
                                        HttpProxyCacheServer proxyCache = ProxyCacheManager.getProxyCache(App.appContext);
                                        // Stream choice by count: one stream gives index 0, two
                                        // streams give index 1, and five streams give index 2.
                                        playerService.getVideoView().setUrl(proxyCache.getProxyUrl((result.getVideoStreams().size() <= 2 ? result.getVideoStreams().size() <= 1 ? result.getVideoStreams().get(0) : result.getVideoStreams().get(1) : result.getVideoStreams().get(2)).url));
                                        playerService.getVideoView().start();
                                        playerService.getVideoView().setVideoId(video.id);
                                        notifyPlayInfo(result, video, relatedVideos);
                                    } else {
                                        playerService.getVideoView().onError();
                                    }
                                } else {
                                    playerService.getVideoView().onError();
                                }
                            }
                        });
                    } else {
                        playerService.getVideoView().onError();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Always releases and restarts, even for the video already playing. Unlike startPlayback, it
     * does nothing when there is no video view and never moves the view into a container.
     */
    public void playAt(ArrayList<VideoBean> videoList, VideoBean video, long position) {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                playerService.getVideoView().release();
                // The service learns the new list and current video before the controller reads
                // next and previous state in udpateNextPre.
                playerService.getService().play(videoList, video);
                if (playerService.getVideoView().getVideoController() != null) {
                    playerService.getVideoView().getVideoController().showLoading(video.cover);
                    playerService.getVideoView().getVideoController().setTitle(video.name);
                    playerService.getVideoView().getVideoController().udpateNextPre();
                }
                if (video.isLocalVideo()) {
                    if (urlResolver != null) {
                        urlResolver.stop();
                    }
                    playerService.getVideoView().setUrl(video.path);
                    // Seeking is set up before start, so playback begins at position, in the same
                    // units the view reports from getCurrentPosition.
                    if (position > 0) {
                        playerService.getVideoView().seekTo(position);
                    }
                    playerService.getVideoView().start();
                    playerService.getVideoView().setVideoId(video.id);
                } else {
                    if (urlResolver != null && video instanceof YVideoBean) {
                        urlResolver.load(((YVideoBean) video).yurl, new VideoUrlResolver.ResultCallback() {
                            @Override
                            public void onResult(StreamInfo result) {
                                if (playerService != null && playerService.getVideoView() != null && result != null) {
                                    ArrayList<YVideoBean> relatedVideos = RelatedVideosInfo.relatedVideos(result);
                                    if (result.getVideoStreams() != null && result.getVideoStreams().size() > 0) {
                                        if (relatedVideos != null && relatedVideos.size() > 0) {
                                            getInstance().setQueue(new ArrayList<VideoBean>(relatedVideos), video);
                                        }
                                        HttpProxyCacheServer proxyCache = ProxyCacheManager.getProxyCache(App.appContext);
                                        // Same stream choice as in playNext; the seek below then
                                        // applies to the remote stream as well.
                                        playerService.getVideoView().setUrl(proxyCache.getProxyUrl((result.getVideoStreams().size() <= 2 ? result.getVideoStreams().size() <= 1 ? result.getVideoStreams().get(0) : result.getVideoStreams().get(1) : result.getVideoStreams().get(2)).url));
                                        if (position > 0) {
                                            playerService.getVideoView().seekTo(position);
                                        }
                                        playerService.getVideoView().start();
                                        playerService.getVideoView().setVideoId(video.id);
                                        notifyPlayInfo(result, video, relatedVideos);
                                    } else {
                                        playerService.getVideoView().onError();
                                    }
                                } else {
                                    playerService.getVideoView().onError();
                                }
                            }
                        });
                    } else {
                        playerService.getVideoView().onError();
                    }
                }
            }
        }
    }

    /**
     * Restarts the current video in the existing view. A disconnected call only starts binding.
     */
    public void replay() {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                playerService.getVideoView().replay(true);
            }
        }
    }

    public void resume() {
        if (playerService == null) {
            bindService();
        } else {
            playerService.getService().resume();
        }
    }

    public void pause() {
        if (playerService == null) {
            bindService();
        } else {
            playerService.getService().pause();
        }
    }

    /**
     * Service resources are released first, then the shared view is removed from whatever parent
     * holds it. Any exception is logged, not thrown.
     */
    public void release() {
        try {
            if (playerService == null) {
                bindService();
            } else {
                playerService.getService().release();
                removePlayerView();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (playerService == null) {
            bindService();
        } else {
            playerService.getService().close();
        }
    }

    /**
     * Mirrors playNext using getPrevious: it releases the current view first, and returns true as
     * soon as a previous video is loading.
     */
    public boolean playPrevious() {
        if (playerService == null) {
            bindService();
        } else {
            // The video that stops saves its position while it is still the current one.
            if (playerService.getVideoView() != null) {
                playerService.getVideoView().release();
            }
            // Declared final so the anonymous callback below can capture it.
            final VideoBean video = playerService.getService().getPrevious();
            Logger.logInfo(TAG, ConfigStrings.get("") + video);
            if (video != null &&
                    playerService.getVideoView() != null) {
                if (playerService.getVideoView().getVideoController() != null) {
                    playerService.getVideoView().getVideoController().showLoading(video.cover);
                    playerService.getVideoView().getVideoController().setTitle(video.name);
                    playerService.getVideoView().getVideoController().udpateNextPre();
                }
                if (video.isLocalVideo()) {
                    if (urlResolver != null) {
                        urlResolver.stop();
                    }
                    playerService.getVideoView().setUrl(video.path);
                    playerService.getVideoView().start();
                    playerService.getVideoView().setVideoId(video.id);
                } else {
                    if (urlResolver != null && video instanceof YVideoBean) {
                        urlResolver.load(((YVideoBean) video).yurl, new VideoUrlResolver.ResultCallback() {
                            @Override
                            public void onResult(StreamInfo result) {
                                Logger.logInfo(TAG, ConfigStrings.get("") + result);
                                if (playerService != null && playerService.getVideoView() != null && result != null) {
                                    ArrayList<YVideoBean> relatedVideos = RelatedVideosInfo.relatedVideos(result);
                                    if (result.getVideoStreams() != null && result.getVideoStreams().size() > 0) {
                                        if (relatedVideos != null && relatedVideos.size() > 0) {
                                            getInstance().setQueue(new ArrayList<VideoBean>(relatedVideos), video);
                                        }
                                        HttpProxyCacheServer proxyCache = ProxyCacheManager.getProxyCache(App.appContext);
                                        playerService.getVideoView().setUrl(proxyCache.getProxyUrl((result.getVideoStreams().size() <= 2 ? result.getVideoStreams().size() <= 1 ? result.getVideoStreams().get(0) : result.getVideoStreams().get(1) : result.getVideoStreams().get(2)).url));
                                        playerService.getVideoView().start();
                                        playerService.getVideoView().setVideoId(video.id);
                                        notifyPlayInfo(result, video, relatedVideos);
                                    } else {
                                        // No streams: logs and shows the error state instead of
                                        // starting.
                                        Logger.logDebug(TAG, ConfigStrings.get(""));
                                        playerService.getVideoView().onError();
                                    }
                                } else {
                                    playerService.getVideoView().onError();
                                    Logger.logDebug(TAG, ConfigStrings.get(""));
                                }
                            }
                        });
                    } else {
                        playerService.getVideoView().onError();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false while disconnected, the same value as when the queue has no next entry.
     */
    public boolean hasNext() {
        if (playerService == null) {
            bindService();
        } else {
            return playerService.getService().hasNext();
        }
        return false;
    }

    /**
     * False both while disconnected and when no view exists; startPlayback relies on this as "not
     * active".
     */
    public boolean isPlaying() {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                return playerService.getVideoView().isPlaying();
            }
        }
        return false;
    }

    /**
     * Paused means only the view state STATE_PAUSED; a stopped or errored view counts as not
     * paused.
     */
    public boolean isPaused() {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                return playerService.getVideoView().getCurrentPlayState() == VideoView.STATE_PAUSED;
            }
        }
        return false;
    }

    /**
     * Returns false while disconnected, as well as when the service reports no background
     * playback.
     */
    public boolean isPlayingInBackground() {
        if (playerService == null) {
            bindService();
        } else {
            return playerService.getService().isPlayingInBackground();
        }
        return false;
    }

    /**
     * Returns false while disconnected, the same value as when there is no previous entry.
     */
    public boolean hasPrevious() {
        if (playerService == null) {
            bindService();
        } else {
            return playerService.getService().hasPrevious();
        }
        return false;
    }

    /**
     * Detaches the shared view from any parent so another container can add it. A null
     * playerService makes the first dereference throw NullPointerException, which the catch logs.
     */
    public final void removePlayerView() {
        try {
            if (playerService.getVideoView() != null) {
                if (playerService.getVideoView().getParent() != null) {
                    ((ViewGroup)playerService.getVideoView().getParent()).removeView(playerService.getVideoView());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when disconnected or without a view, the same value as the very start of a video.
     */
    public long getCurrentPosition() {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                return playerService.getVideoView().getCurrentPosition();
            }
        }
        return 0;
    }

    /**
     * Returns 0 when unavailable, so callers should not divide by this value without checking it.
     */
    public long getDuration() {
        if (playerService == null) {
            bindService();
        } else {
            if (playerService.getVideoView() != null) {
                return playerService.getVideoView().getDuration();
            }
        }
        return 0;
    }

    /**
     * Null means either a disconnected service or a service with no current video.
     */
    public VideoBean getCurrentVideo() {
        if (playerService == null) {
            bindService();
        } else {
            return playerService.getService().getCurrentVideo();
        }
        return null;
    }

    /**
     * Null while disconnected; otherwise the service's own queue list is returned.
     */
    public ArrayList<VideoBean> getQueue() {
        if (playerService == null) {
            bindService();
        } else {
            return playerService.getService().getQueue();
        }
        return null;
    }

    /**
     * While disconnected the runnable is never passed on, so any work placed in it does not
     * happen.
     */
    public void dismissFloat(Runnable runnable) {
        if (playerService == null) {
            bindService();
        } else {
            playerService.getService().dismissFloat(runnable);
        }
    }

    /**
     * False while disconnected lets the caller handle back as if the player did not consume it.
     */
    public boolean handleBackPressed() {
        if (playerService == null) {
            bindService();
        } else {
            return playerService.getService().onBackPressed();
        }
        return false;
    }

    /**
     * Fetches fresh stream info for the current remote video and starts it again without seeking.
     * It neither checks nor binds the service, so it needs a connected binder, and a current video
     * that is not a YVideoBean ends in the error state.
     */
    public void reloadCurrent() {
        final VideoBean video = PlayerManager.getInstance().getCurrentVideo();
        if (urlResolver != null && video instanceof YVideoBean) {
            // Puts the view into its preparing state while the asynchronous resolve runs.
            playerService.getVideoView().onPreparing();
            urlResolver.load(((YVideoBean) video).yurl, new VideoUrlResolver.ResultCallback() {
                @Override
                public void onResult(StreamInfo result) {
                    if (playerService != null && playerService.getVideoView() != null && result != null) {
                        ArrayList<YVideoBean> relatedVideos = RelatedVideosInfo.relatedVideos(result);
                        if (result.getVideoStreams() != null && result.getVideoStreams().size() > 0) {
                            if (relatedVideos != null && relatedVideos.size() > 0) {
                                getInstance().setQueue(new ArrayList<VideoBean>(relatedVideos), video);
                            }
                            HttpProxyCacheServer proxyCache = ProxyCacheManager.getProxyCache(App.appContext);
                            // Uses the same stream choice rule as the other resolve callbacks.
                            playerService.getVideoView().setUrl(proxyCache.getProxyUrl((result.getVideoStreams().size() <= 2 ? result.getVideoStreams().size() <= 1 ? result.getVideoStreams().get(0) : result.getVideoStreams().get(1) : result.getVideoStreams().get(2)).url));
                            playerService.getVideoView().start();
                            notifyPlayInfo(result, video, relatedVideos);
                        } else {
                            playerService.getVideoView().onError();
                        }
                    } else {
                        playerService.getVideoView().onError();
                    }
                }
            });
        } else {
            // Local or missing current video: nothing to resolve, so the view shows an error.
            playerService.getVideoView().onError();
        }
    }
}
