/*
 * Loads the recommended app list: readCache returns the cached AppList, and fetchList falls back
 * to a blocking HTTP GET of serverUrl, parses the JSON into AppItems and caches a non-empty result
 * for three days. All methods are synchronized on the class, so a running network fetch also
 * blocks cache reads and writes.
 */
package app.recommend;

import android.content.Context;

import c.v.h.AppItem;
import c.v.h.AppList;
import app.download.AppUtils;
import app.download.CacheManager;
import app.ConfigStrings;

import okhttp3.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendRepository {

    public static final String CACHE_KEY = ConfigStrings.get("");

    public static String serverUrl = "";

    /**
     * Counts failed fetches; it is static and never reset here, so after three failures fetchList
     * returns null without touching the network, unless a cache exists.
     */
    public static int retryCount = 0;

    public static synchronized AppList readCache() {
        try {
            final AppList appLists = (AppList) CacheManager.get(RecommendManager.appContext)
                    .getAsObject(CACHE_KEY);
            if (appLists != null) {
                return appLists;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * execute() blocks the calling thread, so this must run off the main thread; a cached list is
     * returned first without any request.
     */
    public static synchronized AppList fetchList(Context context) {
        try {
            final AppList appLists = readCache();
            if (appLists != null) return appLists;

            if (retryCount >= 3)
                return null;

            final Request.Builder builder = new Request.Builder();
            builder.url(serverUrl);

            String res = AppUtils.getHttpClient().newCall(builder.build())
                    .execute().body().string();

            final JSONObject json = new JSONObject(res);
            JSONArray jsonList = json.getJSONArray(ConfigStrings.get(""));

            AppList list = new AppList();
            list.list = new ArrayList<>();
            for (int i = 0; i < jsonList.length(); ++i) {
                JSONObject item = jsonList.getJSONObject(i);
                final AppItem appItem = new AppItem();
                // Items naming the host app's own package are skipped.
                final String pkg = item.getString(ConfigStrings.get(""));
                // Skip the host app itself
                if (RecommendManager.appContext.getPackageName().equals(pkg))
                    continue;
                appItem.description = item.getString(ConfigStrings.get(""));
                appItem.icon_url = item.getString(ConfigStrings.get(""));
                appItem.package_name = pkg;
                appItem.title = item.getString(ConfigStrings.get(""));
                // getString and getInt throw on a missing field, which aborts the whole list and
                // counts one retry.
                appItem.weight = item.getInt(ConfigStrings.get(""));

                list.list.add(appItem);
            }

            // Save to cache if there are any items
            if (list.list != null && list.list.size() > 0)
                saveCache(list);

            return list;
        } catch (Throwable e) {
            e.getMessage();
            ++retryCount;
        }
        return null;
    }

    public static synchronized void saveCache(AppList appLists) {
        try {
            // 3 * 24 * 60 * 60 = 259,200, the number of seconds in three days.
            CacheManager.get(RecommendManager.appContext).put(CACHE_KEY, appLists, 3 * 24 * 60 * 60);
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
