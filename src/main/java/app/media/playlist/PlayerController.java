package app.media.playlist;

import android.app.Activity;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.util.ArrayList;

public interface PlayerController {

    void attachActivity(Activity activity);

    boolean isPrepared();

    void play(ArrayList<VideoBean> list, VideoBean videoBean);

    boolean bindController(String url, BaseVideoController controller);

    void post(Runnable runnable);

    boolean isFullScreen();

    VideoBean getCurrentVideo();

    VideoBean getNext();

    boolean onBackPressed();

    VideoBean getPrevious();

    void setPlaylist(ArrayList<VideoBean> list, VideoBean videoBean);

    void pause();

    void resume();

    void release();

    boolean isPlaying3();

    ArrayList<VideoBean> getQueue();

    void close();

    boolean isLocked();

    void setUrl(String url);

}
