/*
 * Coordinates recommendations: init stores the application context, opens the preferences and
 * loads the cached app list into one shared WeightedPicker on a background thread. showDialog and
 * showSmallRecommend each pick a weighted item, pass it through tryConsume, which counts showings
 * per package against a stored threshold and drops exhausted items from the picker, and reject
 * installed packages. init must run before the other calls, because RecommendRepository and
 * RecommendUtils read appContext and the preferences it sets up.
 */
package app.recommend;

import android.app.Activity;
import android.content.Context;

import c.v.h.AppItem;
import c.v.h.AppList;
import common.task.MainThread;
import app.ConfigStrings;

import com.dalmetec.SmallRecommend;
import com.dalmetec.activity.AdDialogActivity;
import com.dalmetec.activity.RecommendDialogActivity;
import com.welvabex.musicplayer.videoplayer.R;

public class RecommendManager {

    public static Context appContext;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    public static volatile RecommendManager instance;

    public AdLoader adLoader;

    public WeightedPicker picker = new WeightedPicker();

    public RecommendListener listener;

    public static RecommendManager getInstance() {
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true as soon as the background load is scheduled, not when it finishes, so the
     * picker may still be empty for calls made right after; false only when setup throws.
     */
    public static boolean init(final Context context) {
        try {
            appContext = context;
            //初始化数据的配置。
            RecommendUtils.initPrefs(context);
            MainThread.runAsync(new Runnable() {
                @Override
                public void run() {
                    AppList cachedList = RecommendRepository.readCache();
                    Logger.logDebug(
                            ConfigStrings.get(""),
                            ConfigStrings.get("") + cachedList);
                    // A missing cache leaves the picker as it was, which is empty on first start.
                    if (cachedList != null)
                        RecommendManager.getInstance().getPicker().setItems(cachedList.list);
                }
            });
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Example with the default threshold 1: a stored count of 0 becomes 1, equals the threshold,
     * so the item leaves the picker and true is returned; a count already at the threshold, or a
     * package disabled by openStore, removes the item and returns false.
     */
    public final boolean tryConsume(AppItem item) {
        if (item == null) {
            Logger.logWarn(ConfigStrings.get(""), ConfigStrings.get(""));
            return false;
        }

        int showCount = RecommendUtils.getShowCount(item.package_name);
        if (showCount < RecommendUtils.getThreshold() && RecommendUtils.isEnabled(item.package_name)) {
            // Pre-increment so the stored value is the new count that is then compared with the
            // threshold.
            RecommendUtils.setShowCount(item.package_name, ++showCount);
            if (showCount == RecommendUtils.getThreshold()) {
                picker.remove(item);
            }
            return true;
        } else {
            picker.remove(item);
        }
        return false;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public WeightedPicker getPicker() {
        return picker;
    }

    public RecommendListener getListener() {
        return listener;
    }

    /**
     * Every normal path returns RecommendIcon.getIconId(); the branches only update bookkeeping. A
     * stored -1 skips all updates, 0 means no time was recorded yet, and a gap over 7,200,000 ms
     * (two hours) since the last call increments the launch count.
     */
    public synchronized int getIconId() {
        try {

            long lastTime = RecommendUtils.getLastTime();
            if (lastTime == -1)
                return RecommendIcon.getIconId();
            RecommendUtils.setLastTime(System.currentTimeMillis());

            if (lastTime == 0) {
                return RecommendIcon.getIconId();
            } else if (System.currentTimeMillis() - lastTime > 7200 * 1000) {
                RecommendUtils.setLaunchCount(RecommendUtils.getLaunchCount() + 1);
                return RecommendIcon.getIconId();
            } else {
                return RecommendIcon.getIconId();
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        // Fallback icon used only when reading or writing the preferences throws.
        return R.drawable.ic_recommend;
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    /**
     * The return value only says the activity was alive; the cache is read on a background thread
     * and the choice is made later on the main thread. No cache opens the recommend dialog with a
     * null item; an unusable item opens the ad dialog only if an AdLoader is set, otherwise
     * nothing appears.
     */
    public synchronized boolean showDialog(final Activity activity) {
        boolean show = false;

        if (activity != null && !activity.isFinishing()) {

            show = true;
            MainThread.runAsync(new Runnable() {
                @Override
                public void run() {
                    final AppList appList = RecommendRepository.readCache();

                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logDebug(ConfigStrings.get(""),
                                    ConfigStrings.get("") + String.valueOf(appList));

                            if (appList == null) {
                                RecommendDialogActivity.start(activity, null);
                            } else {
                                AppItem item = picker.pick();
                                Logger.logDebug(ConfigStrings.get(""),
                                        ConfigStrings.get("") + item);

                                // Short-circuit order matters: tryConsume runs before the install
                                // check, so an installed package still uses up a showing and may
                                // leave the picker.
                                if (item == null
                                        || !tryConsume(item)
                                        || RecommendUtils.isInstalled(item.package_name)) {
                                    if (RecommendManager.getInstance().getAdLoader() != null)
                                        AdDialogActivity.start(activity);
                                } else {
                                    RecommendDialogActivity.start(activity, item);
                                }
                            }
                        }
                    });
                }
            });
        }
        return show;
    }

    /**
     * Unlike showDialog this works synchronously on the caller's thread and returns true only when
     * the view was actually shown; any exception yields false.
     */
    public synchronized boolean showSmallRecommend(Activity activity) {
        try {
            if (activity == null || activity.isFinishing())
                return false;

            AppItem item = picker.pick();
            Logger.logDebug(ConfigStrings.get(""),
                    ConfigStrings.get("") + item);
            if (item == null
                    || !tryConsume(item) || RecommendUtils.isInstalled(item.package_name))
                return false;
            else {
                Logger.logDebug(ConfigStrings.get(""),
                        ConfigStrings.get("") + item);

                SmallRecommend view = SmallRecommend.create(activity);
                view.setItem(item);
                view.show();
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }
}
