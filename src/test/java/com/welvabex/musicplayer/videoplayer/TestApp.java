package com.welvabex.musicplayer.videoplayer;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.db.VideoPlayerProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

/**
 * Robolectric creates this in place of App for each test (it looks for "Test" + the application's
 * name): the app's own onCreate runs, after the singletons that the previous test's process left
 * behind are dropped, as a new process would start without them.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field cache = app.download.CacheManager.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (App.appContext != null) {
            FileDownloadServiceProxy.getImpl().unbindByContext(App.appContext);
        }
        StarrySky.with().stopMusic();
        StarrySky.with().getPlayList().clear();
        StarrySky.with().setRepeatMode(100, false);
        app.media.playlist.PlayerManager.instance = null;
        app.download.PlayerNotification.instance = null;
        app.download.ProxyCacheManager.proxyCache = null;
        app.music.search.MediaSearcher.cachedKeys = null;
        app.recommend.RecommendManager.instance = null;
        billing.PlayBilling.setPurchased(false);
        // A thread the previous test left running may have opened the provider again after
        // Robolectric dropped it, on the previous test's files: this test gets its own.
        Robolectric.setupContentProvider(VideoPlayerProvider.class);
        super.onCreate();
    }
}
