/*
 * Declares the contract for a video player: starting playback of a VideoBean list, moving through
 * its queue, pause, resume, release and close, showing and dismissing a floating view over an
 * Activity, and attaching a BaseVideoController by video id.
 */
package app.media.playlist;

import android.app.Activity;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.util.ArrayList;

public interface PlayerController {

    void showFloat(Activity activity);

    boolean isFloatShowing();

    void play(ArrayList<VideoBean> list, VideoBean videoBean);

    boolean bindController(String videoId, BaseVideoController controller);

    void dismissFloat(Runnable runnable);

    boolean hasPrevious();

    VideoBean getCurrentVideo();

    VideoBean getNext();

    boolean onBackPressed();

    VideoBean getPrevious();

    void setPlaylist(ArrayList<VideoBean> list, VideoBean videoBean);

    void pause();

    void resume();

    void release();

    boolean isPlayingInBackground();

    ArrayList<VideoBean> getQueue();

    void close();

    boolean hasNext();

    void setUrl(String url);

}
