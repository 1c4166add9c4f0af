/*
 * Reads the audio and video streams of a page URL with the NewPipe extractor for service 0.
 * parseSearch and splitResults group the two lists into a Pair, with null standing in for an empty
 * or missing side and null overall when both are empty; parseSearch fetches the page itself, while
 * splitResults takes a StreamInfo such as the one parseRaw returns, or its null on failure.
 * resolveFirstEntry picks one stream URL, preferring audio, and keeps it in CacheManager under the
 * page URL plus a suffix, reusing it only while the StarrySky player cache reports that URL as
 * cached.
 */
package app.media.playlist;

import android.text.TextUtils;
import android.util.Pair;

import com.welvabex.musicplayer.videoplayer.App;

import app.ConfigStrings;
import app.download.CacheManager;
import com.lzx.starrysky.StarrySky;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.List;

/**
 * Поисковые операции над StreamInfo.
 */
public class SearchUtils {

    /**
     * Выполняет поиск и возвращает пару из двух списков результатов или null.
     */
    public static Pair<List<AudioStream>, List<VideoStream>> parseSearch(String pageUrl) throws Throwable {
        Pair search = null;
        // Extraction errors propagate to the caller, since nothing in this method catches them.
        StreamInfo extractor = StreamInfo.getInfo(NewPipe.getService(0), pageUrl);

        List<AudioStream> items = extractor.getAudioStreams();
        List<VideoStream> videos = extractor.getVideoStreams();

        // Both lists non-empty gives a full pair; 3 audio and 0 video streams give (audio, null),
        // and 0 and 0 leave search null.
        if ((items != null && items.size() > 0) && (videos != null && videos.size() > 0)) {
            search = new Pair<>(items, videos);
        } else if (videos != null && videos.size() > 0) {
            search = new Pair<>(null, videos);
        } else if (items != null && items.size() > 0) {
            search = new Pair<>(items, null);
        }

        return search;
    }

    /**
     * Ищет первую запись и возвращает её адрес; использует кэш, если запись в нём подтверждена.
     */
    public static String resolveFirstEntry(String pageUrl, boolean ignoreCache) throws Throwable {
        String url = "";
        try {
            if (!ignoreCache) {
                // The key is pageUrl plus a fixed suffix, the same key used for removal and for
                // storing below.
                String cachedUrl = CacheManager.getInstance(App.appContext).getString(pageUrl + ConfigStrings.get(""));
                if (!TextUtils.isEmpty(cachedUrl)) {
                    // When the player reports no cache, the stored entry is neither returned nor
                    // removed and extraction runs again.
                    if (StarrySky.get().getConfig().getCache().enabledCache() != null) {
                        if (StarrySky.get().getConfig().getCache().enabledCache().isCached(cachedUrl)) {
                            return cachedUrl;
                        } else {
                            // Drops a stored URL whose media is no longer in the player cache, so
                            // the fresh extraction below replaces it.
                            CacheManager.getInstance(App.appContext).remove(pageUrl + ConfigStrings.get(""));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Cache errors are only logged and the method falls back to extraction.
            e.printStackTrace();
        }

        Stream info = null;
        StreamInfo extractor = StreamInfo.getInfo(NewPipe.getService(0), pageUrl);

        List<AudioStream> items = extractor.getAudioStreams();
        List<VideoStream> videos = extractor.getVideoStreams();

        // Audio wins over video; when both lists are empty or null, url stays the empty string.
        if ((items != null && items.size() > 0)) {
            info = items.get(0);
            url = info.getUrl();
        } else if (videos != null && videos.size() > 0) {
            info = videos.get(0);
            url = info.getUrl();
        }

        // Stores even an empty url, which the next call treats as a miss through
        // TextUtils.isEmpty.
        if (!ignoreCache)
            CacheManager.getInstance(App.appContext).putString(pageUrl + ConfigStrings.get(""), url);

        return url;
    }

    /**
     * Возвращает результат поиска или null при ошибке.
     */
    public static StreamInfo parseRaw(String pageUrl) {
        try {
            // Same extraction as parseSearch, but any failure becomes null instead of an
            // exception.
            return StreamInfo.getInfo(NewPipe.getService(0), pageUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Разделяет результаты на пару из двух списков.
     */
    public static Pair<List<AudioStream>, List<VideoStream>> splitResults(StreamInfo extractor) {
        // A null extractor, such as parseRaw's failure result, gives null just like a page with no
        // streams.
        if (extractor == null) return null;

        List<AudioStream> musics = extractor.getAudioStreams();
        List<VideoStream> videos = extractor.getVideoStreams();

        Pair<List<AudioStream>, List<VideoStream>> search = null;
        if (musics != null && musics.size() > 0 && videos != null && videos.size() > 0) {
            search = new Pair<>(musics, videos);
        } else if (videos != null && videos.size() > 0) {
            search = new Pair<>(null, videos);
        } else if (musics != null && musics.size() > 0) {
            search = new Pair<>(musics, null);
        }

        return search;
    }
}
