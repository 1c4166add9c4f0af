/*
 * Sets up the application for audio and video playback: in the main process only, onCreate wires
 * the StarrySky audio player, the NewPipe extractor, the video player, ads, analytics and rating
 * prompts. Audio goes through SongUrlInterceptor, which resolves a song's play URL when it is
 * empty before letting StarrySky continue, and playbackListener, which turns player stages into
 * SongKey events and PlaybackState events on the EventBus. PlaybackState is usually posted sticky
 * and then removed at once, so current subscribers receive it but later subscribers do not see a
 * stale state. Video URLs go through StreamInfoLoader, which parses one page at a time on a
 * background task and marks the work with a sticky VideoResolvingEvent. The class also serves as
 * RecommendManager's AdLoader, handing loaded banner views to one registered listener.
 */
package com.welvabex.musicplayer.videoplayer;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.multidex.MultiDexApplication;

import app.ads.AdUnitConfig;
import app.ads.BannerAds;
import app.download.AnalyticsEvents;
import app.download.AppUtils;
import app.download.DownloadManager;
import app.download.SongUrlResolver;
import app.download.VideoProgressManager;
import app.media.playlist.FeatureFlags;
import app.media.playlist.VideoUrlResolver;
import app.media.playlist.PlayerManager;
import app.media.playlist.PromoBanner;
import app.media.playlist.PromoSetup;
import app.media.playlist.SearchUtils;
import app.model2.VideoResolvingEvent;
import app.model2.PlaybackState;
import app.model2.SongKey;
import app.recommend.AdLoader;
import app.recommend.RecommendManager;

import com.liulishuo.filedownloader.FileDownloader;
import com.lzx.starrysky.StarrySkyConfig;
import common.task.BackgroundTask;
import common.task.MainThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.lzf.easyfloat.EasyFloat;
import com.lzx.basecode.MainLooper;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.imageloader.ImageLoaderCallBack;
import com.lzx.starrysky.imageloader.ImageLoaderStrategy;
import com.lzx.starrysky.intercept.ISyInterceptor;
import com.lzx.starrysky.intercept.InterceptorCallback;
import com.lzx.starrysky.intercept.PlayInterruptedException;
import com.lzx.starrysky.notification.NotificationConfig;
import com.lzx.starrysky.playback.PlaybackStage;
import com.rating.RatingActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.InterruptedIOException;
import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import sdk.StartupSdk;

public class App extends MultiDexApplication implements AdLoader {
    public static final String TAG = App.class.getSimpleName();

    /**
     * Holds a single listener; addListener replaces any earlier one and removeListener clears it
     * whatever argument is passed.
     */
    public AdLoader.AdLoadListener adCallback;

    /**
     * Set at the start of onCreate; buildPlayerConfig passes it to SongUrlInterceptor, so the
     * config must be built after that assignment.
     */
    public static Context appContext;
    /**
     * Stays null until onCreate reaches its main-process setup; other processes never assign it.
     */
    public static SharedPreferences prefs = null;

    /**
     * Caching follows FeatureFlags.hasAccess(); the player notification, opening MainActivity, is
     * enabled only above LOLLIPOP_MR1, that is from API 23 up.
     */
    public static StarrySkyConfig buildPlayerConfig() {
        StarrySkyConfig.Builder builder = new StarrySkyConfig().newBuilder();
        if (FeatureFlags.hasAccess()) {
            builder.isOpenCache(true);
        } else {
            builder.isOpenCache(false);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder.isOpenNotification(true);
            NotificationConfig.Builder targetBuilder = new NotificationConfig.Builder();
            targetBuilder.setTargetClass(MainActivity.class.getName());
            builder.setNotificationConfig(targetBuilder.build());
        } else {
            builder.isOpenNotification(false);
        }

        builder.addInterceptor(new SongUrlInterceptor(appContext)); //设置url解析器
        builder.setImageLoader(new ArtworkLoader()); //设置图片加载处理程序
        return builder.build();
    }

    @Override
    public void addListener(AdLoader.AdLoadListener callback) {
        this.adCallback = callback;
    }

    @Override
    public void removeListener(AdLoader.AdLoadListener callback) {
        this.adCallback = null;
    }

    /**
     * Because of the 120 ms delay, buffering that reaches PLAYING first never shows the loading
     * state.
     */
    public Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            // BUFFERING posts this runnable after 120 ms (MainThread), and PLAYING removes it.
            EventBus.getDefault().postSticky(new PlaybackState(true, false, null));
        }
    };

    /**
     * Finds this process by matching its pid among the running processes; returns an empty string
     * when the list is null or holds no match.
     */
    public final String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /**
     * Registered with StarrySky once its service connects in onCreate; stages other than the five
     * below are ignored.
     */
    public OnPlayerEventListener playbackListener = new OnPlayerEventListener() {

        @Override
        public void onPlaybackStageChange(PlaybackStage event) {
            String message = "";
            switch (event.getStage()) {
                // SongKey carries the playing song's id, or an empty string when the event has no
                // song info.
                case "PLAYING":
                    if (event.getSongInfo() != null) {
                        message = event.getSongInfo().getSongId();
                    }
                    EventBus.getDefault().post(new SongKey(message));
                    MainThread.remove(showLoadingRunnable);
                    SongInfo info = StarrySky.with().getNowPlayingSongInfo();
                    // The final PlaybackState is sent only if a loading or resolving state is
                    // still sticky, then removed so later subscribers do not receive it.
                    if (info != null && EventBus.getDefault().getStickyEvent(PlaybackState.class) != null) {
                        EventBus.getDefault().postSticky(new PlaybackState(false, false, info));
                        EventBus.getDefault().removeStickyEvent(PlaybackState.class);
                    }

                    break;
                case "BUFFERING":
                    MainThread.postDelayed(showLoadingRunnable, 120L);
                    break;
                // PAUSE and STOP both post an empty SongKey, meaning no song is marked as playing.
                case "PAUSE":
                    message = "";
                    EventBus.getDefault().post(new SongKey(message));
                    break;
                case "STOP":
                    message = "";
                    EventBus.getDefault().post(new SongKey(message));
                    break;
                // Clears any loading state, shows an error toast, and empties the failed song's
                // URL.
                case "ERROR":
                    EventBus.getDefault().postSticky(new PlaybackState(false, false, null));
                    EventBus.getDefault().removeStickyEvent(PlaybackState.class);
                    AppUtils.showShortToast(R.string.play_error);
                    SongInfo failedInfo = event.getSongInfo();
                    if (failedInfo != null) {
                        // An empty URL makes SongUrlInterceptor resolve the song again the next
                        // time it is played.
                        failedInfo.setSongUrl("");
                    }
                    break;
            }
        }
    };


    /**
     * Loads artwork as a Bitmap with Glide; exceptions thrown by StarrySky's callbacks are printed
     * rather than passed back to Glide, and onLoadCleared does nothing.
     */
    public static class ArtworkLoader implements ImageLoaderStrategy {

        @Override
        public void loadImage(final Context context, String url, final ImageLoaderCallBack target) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                target.onBitmapLoaded(resource);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            try {
                                target.onBitmapFailed(errorDrawable);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * Runs before each StarrySky play request; the Context passed to the constructor is not kept.
     */
    public static class SongUrlInterceptor implements ISyInterceptor {

        public SongUrlInterceptor(Context context) {
        }

        @Override
        public void process(final SongInfo info, MainLooper callback, InterceptorCallback next) {
            // A null song returns without calling next at all, neither continuing nor
            // interrupting.
            if (info == null) {
                return;
            }
            // Drops any PlaybackState left from an earlier request before this one posts its own.
            EventBus.getDefault().removeStickyEvent(PlaybackState.class);

            // If the song is not StarrySky's current one, stopMusic() is posted rather than run
            // here, and its failures are caught and printed.
            if (!info.getSongId().equals(StarrySky.with().getNowPlayingSongId())) {
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StarrySky.with().stopMusic();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A song with an empty getSongUrl() goes through SongUrlResolver before it plays.
            if (TextUtils.isEmpty(info.getSongUrl())) {
                // This sticky state stays in place during resolution and is cleared on each
                // failure or cancel path below.
                EventBus.getDefault().postSticky(new PlaybackState(true, true, info));

                boolean isResolved = false;
                try {
                    // Any exception other than an interrupted read leaves isResolved false, so
                    // after the toast the request is interrupted below like any other failed
                    // resolution.
                    isResolved = SongUrlResolver.resolveUrl(info, false);
                } catch (InterruptedIOException e) {
                    e.printStackTrace();
                    // An interrupted read ends the request with PlayInterruptedException instead
                    // of the generic failure.
                    next.onInterrupt(new PlayInterruptedException());
                    EventBus.getDefault().postSticky(new PlaybackState(false, false, info));
                    EventBus.getDefault().removeStickyEvent(PlaybackState.class);
                    return;
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    AppUtils.showLongToast(R.string.parse_url_failed);
                }

                if (!isResolved) {
                    next.onInterrupt(new RuntimeException(" play url get is failed "));
                    EventBus.getDefault().postSticky(new PlaybackState(false, false, info));
                    EventBus.getDefault().removeStickyEvent(PlaybackState.class);
                } else if (!next.isCancelled()) {
                    next.onContinue(info);
                } else {
                    next.onInterrupt(new PlayInterruptedException());
                    EventBus.getDefault().postSticky(new PlaybackState(false, false, info));
                    EventBus.getDefault().removeStickyEvent(PlaybackState.class);
                }
            } else {
                // A song that already has a URL posts a state only when it differs from the
                // current song; that state is not removed here and stays sticky until
                // playbackListener or a later request clears it.
                if (!info.getSongId().equals(StarrySky.with().getNowPlayingSongId())) {
                    EventBus.getDefault().postSticky(new PlaybackState(false, true, info));
                }
                if (!next.isCancelled()) {
                    next.onContinue(info);
                } else {
                    next.onInterrupt(new PlayInterruptedException());
                    EventBus.getDefault().postSticky(new PlaybackState(false, false, info));
                    EventBus.getDefault().removeStickyEvent(PlaybackState.class);
                }
            }
        }
    }

    /**
     * Keeps at most one parse task; any earlier task is cancelled before a new one starts.
     */
    public class StreamInfoLoader implements VideoUrlResolver {
        /**
         * The most recently started task; stop cancels it but keeps the reference.
         */
        public BackgroundTask<StreamInfo> task;

        @Override
        public void stop() {
            if (task != null) {
                MainThread.cancel(task);
            }
        }

        @Override
        public void load(final String url, final VideoUrlResolver.ResultCallback callback) {
            // Cancelling first keeps only the newest request's result from reaching its callback.
            if (task != null) {
                MainThread.cancel(task);
            }

            // close is queued through MainThread.post only while a video plays in the background.
            if (PlayerManager.getInstance().isPlayingInBackground()) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayerManager.getInstance().close();
                    }
                });
            }


            // Sent before the task starts; every completion path (cancel, error, result) then calls
            // removeStickyEvent(VideoResolvingEvent.class) to match.
            EventBus.getDefault().postSticky(new VideoResolvingEvent());

            // notifyReset runs directly on the main thread; from other threads it goes through
            // MainThread.post.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                PlayerManager.getInstance().notifyReset();
            } else {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayerManager.getInstance().notifyReset();
                    }
                });
            }

            // The field is assigned before execute runs, so a later load or stop cancels this
            // task.
            MainThread.execute(task = new BackgroundTask<StreamInfo>() {

                @Override
                public void onCancel() {
                    super.onCancel();
                    EventBus.getDefault().removeStickyEvent(VideoResolvingEvent.class);
                }

                @Override
                public StreamInfo doInBackground() throws InterruptedException {
                    // Parse failures return null, so onResult passes null to the callback, as onError
                    // does.
                    try {
                        return SearchUtils.parseRaw(url);
                    } catch (final Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors give the callback null, the same result as a failed parse.
                    super.onError(throwable);
                    EventBus.getDefault().removeStickyEvent(VideoResolvingEvent.class);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onResult(StreamInfo media) {
                    EventBus.getDefault().removeStickyEvent(VideoResolvingEvent.class);
                    if (callback != null) {
                        callback.onResult(media);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because later setup, including buildPlayerConfig, reads appContext.
        appContext = this;

        // FileDownloader and crash reporting are set up in every process, since they run before
        // the process check.
        FileDownloader.setup(this);

        // crash reporting
        CrashReport.initCrashReport(this);

        // this block makes sure must only start on main process
        String mainProcess = getPackageName();
        // Only the process named after the package continues; an unmatched process name comes back
        // as an empty string and also returns here.
        if (!TextUtils.isEmpty(mainProcess) && !mainProcess.equals(getCurrentProcessName())) {
            return;
        }

        // init player
        StarrySky.init(this, buildPlayerConfig(), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // The playback listener can only be added once the player service has connected.
                StarrySky.with().addPlayerEventListener(playbackListener, TAG);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        });

        // Country falls back to GB and language to en when empty; both feed NewPipe's Localization
        // and ContentCountry, so content and search are localised to the device.
        final Configuration systemConfig = getResources().getConfiguration();
        String country = systemConfig.locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            country = "GB";
        }
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }

        AdUnitConfig.init(this,
                "YOUR_PLACEMENT_ID_1",
                "YOUR_PLACEMENT_ID_2",
                "YOUR_PLACEMENT_ID_3",
                "YOUR_PLACEMENT_ID_4",
                "YOUR_PLACEMENT_ID_5",
                "YOUR_PLACEMENT_ID_6");

        BannerAds.init(this, "YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2", false);

        NewPipe.init(
                createNetworkClient(),
                new Localization(language, country),
                new ContentCountry(country)
        );

        // The preferences are loaded here, after the process check, so prefs is only set in the
        // main process.
        EasyFloat.init(this, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Fragmentation.FragmentationBuilder initBuilder = Fragmentation.builder();
        // Fragment errors are printed instead of thrown.
        initBuilder.handleException(new ExceptionHandler() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        initBuilder.install();
        // Video views play through ExoPlayer and record positions through VideoProgressManager.
        VideoViewConfig config = VideoViewConfig.newBuilder().setPlayerFactory(ExoMediaPlayerFactory.create())
                .setProgressManager(new VideoProgressManager())
                .build();
        VideoViewManager.setConfig(config);

        // settings
        PlayerManager.getInstance().bindService();
        // PlayerManager resolves video pages through StreamInfoLoader.
        PlayerManager.getInstance().setUrlResolver(new StreamInfoLoader());
        FeatureFlags.loadSettings();
        PromoSetup.configure();

        RatingActivity.init(appContext, 3);
        RatingActivity.setOnRatingListener(new RatingActivity.OnRatingListener() {
            @Override
            public void onFiveStars() {
                AnalyticsEvents.logScore("FiveStart");
            }

            @Override
            public void onNoStars() {
                AnalyticsEvents.logScore("No Start");
            }
        });

        StartupSdk.init(this);

        RecommendManager.init(this);
        // RecommendManager calls loadAd on this instance, and results reach the listener set by
        // addListener.
        RecommendManager.getInstance().setAdLoader(this);

        PromoBanner.init(this);
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY", "google_play", 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_UI_HIDDEN clearMemory() runs too, the same call onLowMemory makes.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();

        }
        // trimMemory runs for every level, after the extra clearMemory at TRIM_MEMORY_UI_HIDDEN.
        Glide.get(this).trimMemory(level);
    }

    public final Downloader createNetworkClient() {
        // The result becomes the first argument to NewPipe.init in onCreate.
        return DownloadManager.init(null);
    }

    @Override
    public void loadAd() {
        // The banner view is delivered only if a listener is registered and the view exists when
        // loading finishes; otherwise the result is dropped.
        BannerAds.loadBanner(new Runnable() {
            @Override
            public void run() {
                if (adCallback != null) {
                    View view = BannerAds.getBannerView();
                    if (view != null) {
                        adCallback.onLoadSuccess(view);
                    }
                }
            }
        });
    }


}
