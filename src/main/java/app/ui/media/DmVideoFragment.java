package app.ui.media;

import app.download.DailymotionRepository;
import app.download.LoadCallback;
import app.media.playlist.PlayerManager;
import app.ui.PlayerFragment;

import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * VideoPlayerActivity's player for a Dailymotion video (its currentDmVideo). The player service
 * takes it as its queue, though the app resolves no stream for it, and the list shows its related
 * Dailymotion videos; a tapped one takes its place.
 */
public class DmVideoFragment extends PlayerFragment {

    public static DmVideoFragment newInstance(long seekTime) {
        return withArguments(new DmVideoFragment(), seekTime, false);
    }

    @Override
    public void start(long seekTime) {
        play(VideoPlayerActivity.currentDmVideo, seekTime);
    }

    @Override
    public void play(VideoBean video, long seekTime) {
        ArrayList<VideoBean> queue = new ArrayList<>();
        queue.add(video);
        PlayerManager.getInstance().startPlayback(controller, container, queue, video, seekTime);
        DailymotionRepository.getInstance().loadRelated(video.id, new LoadCallback<ArrayList<DMVideoBean>>() {
            @Override
            public void onFailed(int errorCode) {
                showItems(null);
            }

            @Override
            public void onLoaded(ArrayList<DMVideoBean> result) {
                showItems(result);
            }
        });
    }
}
