// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.VideoView (the fork with a media session):
// a FrameLayout that plays a URL or path through android.media.MediaPlayer on a TextureView, with
// the controller on top, DKPlayer's state numbers sent to listeners and positions kept through
// the configured ProgressManager.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    protected BaseVideoController mVideoController;
    protected final FrameLayout mPlayerContainer;
    protected MediaPlayer mMediaPlayer;
    protected TextureView mRenderView;
    protected Surface mSurface;
    protected String mUrl;
    protected long mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected boolean mIsFullScreen;
    protected final List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();
    protected MediaSessionManager mMediaSessionManager;

    protected final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a full or transient loss pauses in this stub; DKPlayer's own audio-focus
            // handling also lowers the volume on a ducking loss and starts again when focus comes
            // back after a transient loss.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                pause();
            }
        }
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(0xFF000000);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            if (controller.getParent() != null) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (!mOnStateChangeListeners.contains(listener)) {
            mOnStateChangeListeners.add(listener);
        }
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.remove(listener);
    }

    public List<OnStateChangeListener> getOnStateChangeListeners() {
        return mOnStateChangeListeners;
    }

    public void setMediaSessionCallback(MediaSessionCallback callback) {
        if (mMediaSessionManager != null) {
            mMediaSessionManager.release();
        }
        mMediaSessionManager = callback == null ? null : new MediaSessionManager(this, callback);
    }

    public MediaSessionManager getMediaSessionManager() {
        return mMediaSessionManager;
    }

    /**
     * Without a prepared engine, prepares the URL and plays it from the position asked for by
     * seekTo, else from the saved one; paused or ended, it plays on.
     */
    public void start() {
        if (mMediaPlayer == null) {
            // STATE_START_ABORT is reached here only when no URL is set; DKPlayer's own start also
            // aborts with this state when the controller asks to warn about a mobile network.
            if (mUrl == null || mUrl.isEmpty()) {
                setPlayState(STATE_START_ABORT);
                return;
            }
            ProgressManager progressManager = VideoViewManager.getConfig().mProgressManager;
            if (mCurrentPosition <= 0 && progressManager != null) {
                mCurrentPosition = progressManager.getSavedProgress(mUrl);
            }
            startPrepare();
        } else if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            setAudioFocus(true);
            mMediaPlayer.start();
            mPlayerContainer.setKeepScreenOn(true);
            setPlayState(STATE_PLAYING);
        }
    }

    protected void startPrepare() {
        mMediaPlayer = VideoViewManager.getConfig().mPlayerFactory.createPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setPlayState(STATE_PREPARED);
                if (mCurrentPosition > 0) {
                    mp.seekTo((int) mCurrentPosition);
                }
                setAudioFocus(true);
                mp.start();
                mPlayerContainer.setKeepScreenOn(true);
                setPlayState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setPlayState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setPlayState(STATE_BUFFERED);
                    if (mp.isPlaying()) {
                        setPlayState(STATE_PLAYING);
                    }
                }
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCurrentPosition = 0;
                ProgressManager progressManager = VideoViewManager.getConfig().mProgressManager;
                if (progressManager != null) {
                    progressManager.saveProgress(mUrl, 0);
                }
                mPlayerContainer.setKeepScreenOn(false);
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                VideoView.this.onError();
                return true;
            }
        });
        addDisplay();
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            onError();
        }
    }

    protected void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
        }
        mRenderView = new TextureView(getContext());
        mRenderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // Below the controller, when there is one.
        mPlayerContainer.addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayerContainer.setKeepScreenOn(false);
            setPlayState(STATE_PAUSED);
        }
    }

    /**
     * Saves the position, frees the player and its display and goes back to idle; the view can
     * take a new URL after it.
     */
    public void release() {
        if (mCurrentPlayState == STATE_IDLE) {
            return;
        }
        ProgressManager progressManager = VideoViewManager.getConfig().mProgressManager;
        // An ended item keeps the 0 saved at its completion.
        if (progressManager != null && isInPlaybackState() && mCurrentPlayState != STATE_PLAYBACK_COMPLETED) {
            progressManager.saveProgress(mUrl, getCurrentPosition());
        }
        releasePlayer();
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
            mRenderView = null;
        }
        setAudioFocus(false);
        mPlayerContainer.setKeepScreenOn(false);
        mCurrentPosition = 0;
        setPlayState(STATE_IDLE);
        if (mMediaSessionManager != null) {
            mMediaSessionManager.release();
        }
    }

    protected void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnInfoListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Prepares the same URL again, from the start when resetPosition is set, else from where it
     * stands.
     */
    public void replay(boolean resetPosition) {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        mCurrentPosition = resetPosition ? 0 : getCurrentPosition();
        releasePlayer();
        startPrepare();
    }

    /**
     * Seeks now while prepared; before that the position is kept for the coming start.
     */
    public void seekTo(long position) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo((int) position);
        } else {
            mCurrentPosition = position;
        }
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : mCurrentPosition;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    /**
     * A play attempt stopped by the caller (no stream found): shown as an error.
     */
    public void onError() {
        mPlayerContainer.setKeepScreenOn(false);
        setPlayState(STATE_ERROR);
    }

    /**
     * The caller is fetching a new stream before setUrl: the old engine goes, shown as preparing.
     */
    public void onPreparing() {
        releasePlayer();
        setPlayState(STATE_PREPARING);
    }

    /**
     * Moves the picture and controller over the whole activity window (the activity is found
     * from the controller's context, else the view's).
     */
    public void startFullScreen() {
        if (mIsFullScreen) {
            return;
        }
        Activity activity = mVideoController == null ? null : scanForActivity(mVideoController.getContext());
        if (activity == null) {
            activity = scanForActivity(getContext());
        }
        if (activity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        removeView(mPlayerContainer);
        decorView.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (!mIsFullScreen) {
            return;
        }
        ViewGroup decorView = (ViewGroup) mPlayerContainer.getParent();
        if (decorView != null) {
            decorView.removeView(mPlayerContainer);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Back leaves full screen first; otherwise it is not consumed.
     */
    public boolean onBackPressed() {
        if (mIsFullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING && mCurrentPlayState != STATE_START_ABORT;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mMediaSessionManager != null) {
            mMediaSessionManager.onPlayStateChanged(playState);
        }
        // A copy: listeners may remove themselves or others while being told.
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    protected void setAudioFocus(boolean gain) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (gain) {
            audioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.abandonAudioFocus(mFocusListener);
        }
    }

    protected static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
