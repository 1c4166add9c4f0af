/*
 * Fetches a fresh playable address for a song according to the source tag that getType returns.
 * Each of the three known sources first shows a parsing toast and then runs its own lookup. A
 * non-empty result is written into the song and gives true. An empty result shows a failure toast,
 * posts a sticky PlaybackState(false, false, song) through EventBus and gives false. An unknown
 * source just returns false.
 */
package app.download;

import android.text.TextUtils;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;

import app.media.playlist.ApiRequests;
import app.media.playlist.SearchUtils;
import app.music.search.MediaSearcher;
import app.music.search.SongRemote;
import app.model2.PlaybackState;

import org.greenrobot.eventbus.EventBus;

/**
 * 按播放来源重新获取歌曲的播放地址；失败时提示并发送 PlaybackState 事件。
 */
public class SongUrlResolver {
    
    // 成功时把新地址写回 SongInfo 并返回 true。
    public static boolean resolveUrl(SongInfo song, boolean ignoreCache) throws Throwable {
        // Exceptions thrown by the lookups leave the method before any failure toast or event.
        String playSourceId = song.getType();
        
        if ("sosduc_music".equals(playSourceId)) {
            // 通过歌曲的另一个标识获取地址。
            AppUtils.showLongToast(R.string.parsing_url);
            // Only the song id is used here, and only setSongUrl is updated; the download url
            // keeps its old value.
            String reProcessedUrl = SongRemote.fetchPlayUrl(song.getSongId());
            if (!TextUtils.isEmpty(reProcessedUrl)) {
                song.setSongUrl(reProcessedUrl);
                return true;
            } else {
                AppUtils.showLongToast(R.string.parse_url_failed);
                EventBus.getDefault().postSticky(new PlaybackState(false, false, song));
                return false;
            }
        } else if ("ymdsic_music".equals(playSourceId)) {
            // 先搜索获取地址。
            AppUtils.showLongToast(R.string.parsing_url);
            // ignoreCache is used only on this path, where it is passed on to the search lookup.
            String resolvedUrl = SearchUtils.resolveFirstEntry(song.getYUrl(), ignoreCache);
            if (TextUtils.isEmpty(resolvedUrl)) {
                // 搜索没有得到地址时，直接请求接口。
                String videoId = ApiRequests.stripPrefix(song.getYUrl());
                resolvedUrl = ApiRequests.fetchStreamUrl(videoId);
            }
            if (!TextUtils.isEmpty(resolvedUrl)) {
                // The same value is written through both setSongUrl and setDownloadUrl.
                song.setSongUrl(resolvedUrl);
                song.setDownloadUrl(resolvedUrl);
                return true;
            }
            AppUtils.showLongToast(R.string.parse_url_failed);
            EventBus.getDefault().postSticky(new PlaybackState(false, false, song));
            return false;
        } else if ("y_ssous_music".equals(playSourceId)) {
            // 通过搜索获取新的地址。
            AppUtils.showLongToast(R.string.parsing_url);
            // The value written into both url fields is exactly what findFirstResultId returns.
            String newVideoId = MediaSearcher.findFirstResultId(song.getYUrl());
            if (!TextUtils.isEmpty(newVideoId)) {
                song.setSongUrl(newVideoId);
                song.setDownloadUrl(newVideoId);
                return true;
            }
            AppUtils.showLongToast(R.string.parse_url_failed);
            EventBus.getDefault().postSticky(new PlaybackState(false, false, song));
            return false;
        } else {
            // Unknown sources get no toast and no event, so the return value alone cannot tell
            // this case apart from a failed lookup.
            return false;
        }
    }
}
