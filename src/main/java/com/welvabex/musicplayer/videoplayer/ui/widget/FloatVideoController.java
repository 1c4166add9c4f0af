/*
 * Controller overlay for the floating video window. It wires the close, play/pause, resize and
 * fullscreen buttons to the shared PlayerManager, and it mirrors player state back into the play
 * icon and the loading spinner. The constructor reads the stored resize count from PlayerPrefs to
 * size the passed-in container. Each resize click raises that count, saves it and pushes the new
 * size to the floating window through WindowManager. Touching the container toggles the buttons
 * through onVisibilityChanged, and event bus registration and the state listener are added in the
 * constructor and dropped on detach.
 */
package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.media.playlist.PlayerManager;
import app.download.AppUtils;
import app.download.Logger;
import app.download.PlayerPrefs;
import com.welvabex.musicplayer.videoplayer.event.PlayerRefreshEvent;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.widget.appfloat.AppFloatManager;
import com.lzf.easyfloat.widget.appfloat.FloatManager;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class FloatVideoController extends BaseVideoController {

    public static final String TAG = FloatVideoController.class.getSimpleName();
    public ImageView playPauseButton;
    public View closeView;
    public View fullscreenButton;
    public View loadingView;
    public ImageView scaleButton;

    /**
     * Holds the floating window's content. Its layout params are resized in place, and a resize
     * click copies them to the window params.
     */
    public FrameLayout container;
    /**
     * Resize click count, of which only the value mod 3 matters. The constructor replaces the
     * default 1 at once with the stored count.
     */
    public int scaleMode = 1;
    public WindowManager windowManager;
    /**
     * Value handed to onVisibilityChanged on the next touch, then flipped. It starts false, so the
     * first touch hides the buttons and the second shows them.
     */
    public boolean visible = false;

    public FloatVideoController(Context context, FrameLayout container) {
        super(context);
        // Taken from the application context, not the passed one, and used only to update the
        // floating window's layout on resize.
        windowManager = ContextCompat.getSystemService(App.appContext, WindowManager.class);
        this.container = container;
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerManager.getInstance().close();

                // Passes null to the same dismissFloat hook that the fullscreen button uses for
                // its launch Runnable.
                PlayerManager.getInstance().dismissFloat(null);
            }
        });
        playPauseButton = findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is set at once from the state before the click. The state listener sets
                // it again when PAUSED or PLAYING arrives.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().pause();
                    playPauseButton.setImageResource(R.drawable.play_arrow_icon);
                } else {
                    PlayerManager.getInstance().resume();
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                }
            }
        });
        loadingView = findViewById(R.id.loading_hl);
        Logger.logInfo(TAG, " getScreenWidth :: " + AppUtils.getScreenWidth() + " getScreenHeight: " + AppUtils.getScreenHeight());
        scaleButton = findViewById(R.id.screen_scale);
        // The stored count goes through % 3, as a click does, so every count picks a case below.
        scaleMode = PlayerPrefs.getFloatScale();
        // Widths divide first in integers. With a 1080 px screen, 1080 / 7 = 154, so case 2 gives
        // 924 x 519 (924 * 0.562 = 519.3, cut to 519), case 1 gives 616 x 346 and case 0 gives 308
        // x 173. The 0.562 factor keeps roughly a 16:9 shape.
        switch (scaleMode % 3) {
            case 2:
                container.getLayoutParams().width = AppUtils.getScreenWidth() / 7 * 6;
                container.getLayoutParams().height = (int) (container.getLayoutParams().width * 0.562f);
                scaleButton.setImageResource(R.drawable.float_six);
                break;
            case 1:
                container.getLayoutParams().width = AppUtils.getScreenWidth() / 7 * 4;
                container.getLayoutParams().height = (int) (container.getLayoutParams().width * 0.562f);
                scaleButton.setImageResource(R.drawable.float_three);
                break;
            case 0:
                container.getLayoutParams().width = AppUtils.getScreenWidth() / 7 * 2;
                container.getLayoutParams().height = (int) (container.getLayoutParams().width * 0.562f);
                scaleButton.setImageResource(R.drawable.float_one);
                break;
        }
        scaleButton.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View view) {
                        // The count rises before the mod, so a stored 4 (case 1) becomes 5 and
                        // lands on case 2, the largest size. The raised count is saved, so the
                        // next constructor starts from it.
                        scaleMode++;
                        final int result = scaleMode % 3;
                        Logger.logInfo(TAG, "result scaleId :" + result);
                        PlayerPrefs.setFloatScale(scaleMode);

                        // For cases 1 and 0 these widths are not the constructor's. With a 1080 px
                        // screen, case 1 gives 770 x 432 and case 0 gives 616 x 346, while case 2
                        // stays 924 x 519.
                        switch (result) {
                            case 2:
                                container.getLayoutParams().width = AppUtils.getScreenWidth() / 7 * 6;
                                container.getLayoutParams().height = (int) (container.getLayoutParams().width * 0.562f);
                                scaleButton.setImageResource(R.drawable.float_six);
                                break;
                            case 1:
                                container.getLayoutParams().width = AppUtils.getScreenWidth() / 7 * 5;
                                container.getLayoutParams().height = (int) (container.getLayoutParams().width * 0.562f);
                                scaleButton.setImageResource(R.drawable.float_three);
                                break;
                            case 0:
                                container.getLayoutParams().width = AppUtils.getScreenWidth() / 7 * 4;
                                container.getLayoutParams().height = (int) (container.getLayoutParams().width * 0.562f);
                                scaleButton.setImageResource(R.drawable.float_one);
                                break;
                            // Reached only when the count is negative, since the remainder of a
                            // negative int is negative. The size and the window are then left as
                            // they were.
                            default:
                                return;
                        }

                        // The container params alone do not resize the floating window. When no
                        // app float manager is found, the new size stays only in those params.
                        final AppFloatManager appFloatManager = FloatManager.INSTANCE.getAppFloatManager(null);
                        if (appFloatManager == null)
                            return;
                        appFloatManager.getParams().width = container.getLayoutParams().width;
                        appFloatManager.getParams().height = container.getLayoutParams().height;

                        // Pushes the copied params to the window manager so that the floating
                        // window itself takes the new width and height.
                        windowManager.updateViewLayout(EasyFloat.getAppFloatView(), appFloatManager.getParams());
                    }
                });
        fullscreenButton = findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The launch is wrapped in a Runnable passed to dismissFloat, so PlayerManager
                // decides when it runs.
                PlayerManager.getInstance().dismissFloat(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<VideoBean> list = PlayerManager.getInstance().getQueue();
                        VideoBean bean = PlayerManager.getInstance().getCurrentVideo();
                        // A YVideoBean opens alone at the current position. Any other video opens
                        // in the queue at its own entry, or in a one-item list when there is no
                        // queue. With no current video nothing opens.
                        if (bean instanceof YVideoBean) {
                            VideoPlayerActivity.launchVideo(bean, PlayerManager.getInstance().getCurrentPosition());
                        } else {
                            if (list == null || bean == null) {
                                if (bean == null) {
                                    return;
                                }
                                list = new ArrayList<VideoBean>();
                                list.add(bean);
                            }
                            VideoPlayerActivity.launchPlaylistAt(list, bean, PlayerManager.getInstance().getCurrentPosition());
                        }
                    }
                });
            }
        });
        findViewById(R.id.container).setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The old flag is passed before flipping, so the controls show on every
                        // second touch. Returning false leaves the touch unconsumed, so the view
                        // still handles it.
                        onVisibilityChanged(visible, null);
                        visible = !visible;
                        return false;
                    }
                });
        // Both are undone in onDetachedFromWindow, by unregister(this) and removeStateListener.
        EventBus.getDefault().register(this);
        PlayerManager.getInstance().addStateListener(stateListener);

    }


    @Override
    public int getLayoutId() {
        return R.layout.video_view_float_controller;
    }

    /**
     * Shows or hides the four buttons together. The loading view is left to the state listener and
     * to refresh events.
     */
    public final void setControlsVisibility(boolean isVisible) {
        if (isVisible) {
            playPauseButton.setVisibility(VISIBLE);
            closeView.setVisibility(VISIBLE);
            fullscreenButton.setVisibility(VISIBLE);
            scaleButton.setVisibility(VISIBLE);
        } else {
            scaleButton.setVisibility(GONE);
            fullscreenButton.setVisibility(GONE);
            playPauseButton.setVisibility(GONE);
            closeView.setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeStateListener(stateListener);
    }

    /**
     * The animation is ignored and only the flag is applied to the buttons. The touch listener
     * calls this with a null animation.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        Logger.logInfo(TAG, "onVisibilityChanged isVisible " + isVisible);
        setControlsVisibility(isVisible);
    }

    /**
     * The message is not shown. Only the loading view is made visible.
     */
    @Override
    public void showLoading(String message) {
        if (loadingView != null)
            loadingView.setVisibility(VISIBLE);
    }

    /**
     * The subscription is sticky, so a refresh posted earlier is delivered on registration in the
     * constructor, and the attach check drops that delivery before attachment. This handler only
     * shows the loading view. BUFFERED or PREPARED in the state listener hides it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void udpateUI(PlayerRefreshEvent event) {
        if (!isAttachedToWindow()) {
            return;
        }

        if (loadingView != null && !PlayerManager.getInstance().isPlaying()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the play icon and loading view in step with playback. PAUSED and PLAYING set the icon,
     * BUFFERING shows the loading view, BUFFERED hides it, and PREPARED hides it and shows all
     * buttons. ERROR and PREPARING change nothing.
     */
    public VideoView.OnStateChangeListener stateListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {


        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_ERROR:

                    break;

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

                    break;
                case VideoView.STATE_PLAYING:
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                    break;
                case VideoView.STATE_PREPARING:
                    break;
                case VideoView.STATE_PREPARED:
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }

                    setControlsVisibility(true);
                    break;
            }
        }
    };
}
