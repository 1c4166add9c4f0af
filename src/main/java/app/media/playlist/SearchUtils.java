package app.media.playlist;

import android.text.TextUtils;
import android.util.Pair;

import com.welvabex.musicplayer.videoplayer.App;

import app.ConfigStrings;
import app.download.CacheManager;
import c.q.b.i_2;
import i.e.a.a.k_2;
import i.e.a.a.x.a_2;
import i.e.a.a.x.d_2;
import i.e.a.a.x.f_2;
import i.e.a.a.x.n;

import java.util.List;

/**
 * Поисковые операции над i.e.a.a.x.f_2.
 */
public class SearchUtils {

    /**
     * Выполняет поиск и возвращает пару из двух списков результатов или null.
     */
    public static Pair<List<a_2>, List<n>> parseSearch(String pageUrl) throws Throwable {
        Pair search = null;
        f_2 extractor = f_2.n(k_2.d(0), pageUrl);

        List<a_2> items = extractor.l();
        List<n> videos = extractor.s();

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
                String cachedUrl = CacheManager.getInstance(App.appContext).getString(pageUrl + ConfigStrings.get(""));
                if (!TextUtils.isEmpty(cachedUrl)) {
                    if (i_2.j().k().f().a() != null) {
                        if (i_2.j().k().f().a().b(cachedUrl)) {
                            return cachedUrl;
                        } else {
                            CacheManager.getInstance(App.appContext).remove(pageUrl + ConfigStrings.get(""));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        d_2 info = null;
        f_2 extractor = f_2.n(k_2.d(0), pageUrl);

        List<a_2> items = extractor.l();
        List<n> videos = extractor.s();

        if ((items != null && items.size() > 0)) {
            info = items.get(0);
            url = info.e();
        } else if (videos != null && videos.size() > 0) {
            info = videos.get(0);
            url = info.e();
        }

        if (!ignoreCache)
            CacheManager.getInstance(App.appContext).putString(pageUrl + ConfigStrings.get(""), url);

        return url;
    }

    /**
     * Возвращает результат поиска или null при ошибке.
     */
    public static f_2 parseRaw(String pageUrl) {
        try {
            return f_2.n(k_2.d(0), pageUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Разделяет результаты на пару из двух списков.
     */
    public static Pair<List<a_2>, List<n>> splitResults(f_2 extractor) {
        if (extractor == null) return null;

        List<a_2> musics = extractor.l();
        List<n> videos = extractor.s();

        Pair<List<a_2>, List<n>> search = null;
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
