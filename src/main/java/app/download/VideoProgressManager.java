/*
 * Stores playback positions per URL in the private "progress" SharedPreferences for the player's
 * ProgressManager. On each save with positive progress it also builds a HistoryItem from
 * PlayerManager's current video, duration and position. It stores that item as JSON through
 * PlayerPrefs and posts a RecentPlayEvent.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.dueeeke.videoplayer.player.ProgressManager;
import com.google.gson.Gson;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import app.media.playlist.PlayerManager;
import app.model.HistoryItem;
import app.model2.RecentPlayEvent;

import org.greenrobot.eventbus.EventBus;

public class VideoProgressManager extends ProgressManager {
    public SharedPreferences progressPrefs;

    public VideoProgressManager() {
        progressPrefs =  App.appContext.getSharedPreferences("progress", Context.MODE_PRIVATE);
    }

    @Override
    public long getSavedProgress(String url) {
        // A URL with no saved position returns 0.
        return progressPrefs.getLong(url, 0);
    }

    @Override
    public void saveProgress(String url, long progress) {
        Logger.logInfo("MyProgressManager", "saveProgress getCurrVideoBean:: " + PlayerManager.getInstance().getCurrentVideo());
        try{
            // History is recorded only when a current video exists and progress is above 0. type
            // is 1 for a YVideoBean, otherwise 0.
            if(PlayerManager.getInstance().getCurrentVideo() != null && progress > 0){

                HistoryItem item = new HistoryItem();
                item.videoBean = PlayerManager.getInstance().getCurrentVideo();
                item.duration = PlayerManager.getInstance().getDuration();
                item.time = PlayerManager.getInstance().getCurrentPosition();
                item.type = PlayerManager.getInstance().getCurrentVideo() instanceof YVideoBean ? 1 : 0;
                PlayerPrefs.setRecentPlay(new Gson().toJson(item));
                EventBus.getDefault().post(new RecentPlayEvent(item));
            }
        }catch (Throwable t){t.printStackTrace();}

        // The position is written even when the history step throws, and apply saves it
        // asynchronously.
        progressPrefs.edit().putLong(url, progress).apply();
    }

}
