/*
 * Persists recommendation state in SharedPreferences: a global launch count and last time, a show
 * threshold, and per-package show counts and enabled flags keyed by the package name plus a
 * suffix. It also holds helpers for dp conversion, opening a store page, install checks and a
 * shake animation. initPrefs must run first, since every getter and setter dereferences prefs.
 */
package app.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

import app.ConfigStrings;

public class RecommendUtils {

    public static SharedPreferences prefs;

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, so 26.
        return (int) (dp * scale + 0.5f);
    }

    public static int getLaunchCount() {
        return prefs.getInt(ConfigStrings.get(""), 0);
    }

    public static long getLastTime() {
        return prefs.getLong(ConfigStrings.get(""), 0);
    }

    public static boolean isEnabled(String pkgName) {
        return prefs.getBoolean(pkgName + ConfigStrings.get(""), true);
    }

    public static int getThreshold() {
        // Default 1, so without a stored value each package is shown once.
        return prefs.getInt(ConfigStrings.get(""), 1);
    }

    public static int getShowCount(String pkgName) {
        return prefs.getInt(pkgName + ConfigStrings.get(""), 0);
    }

    public static void disable(String pkgName) {
        // apply() writes to disk in the background, but the in-memory value is visible to
        // isEnabled at once.
        prefs.edit().putBoolean(pkgName + ConfigStrings.get(""), false).apply();
    }

    public static void setLaunchCount(int count) {
        prefs.edit().putInt(ConfigStrings.get(""), count).apply();
    }

    public static void setLastTime(long time) {
        prefs.edit().putLong(ConfigStrings.get(""), time).apply();
    }

    public static void setShowCount(String pkgName, int count) {
        prefs.edit().putInt(pkgName + ConfigStrings.get(""), count).apply();
    }

    public static void initPrefs(Context context) {
        prefs = context.getSharedPreferences(ConfigStrings.get(""), Context.MODE_PRIVATE);
    }

    /**
     * Disables the package before launching anything, so tryConsume rejects it afterwards even
     * when no activity resolves. The first intent is limited to one target package; if it does not
     * resolve, a second intent without a package is tried, and if neither resolves nothing opens.
     * NEW_TASK is required because the activity is started from the application context.
     */
    public static void openStore(String packageName) {
        try {
            disable(packageName);

            Intent storeIntent = new Intent(ConfigStrings.get(""));
            storeIntent.setData(Uri.parse(ConfigStrings.get("") + packageName));
            storeIntent.setPackage(ConfigStrings.get(""));
            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (storeIntent.resolveActivity(RecommendManager.appContext.getPackageManager()) != null) {
                RecommendManager.appContext.startActivity(storeIntent);
            } else {
                Intent browserIntent = new Intent(ConfigStrings.get(""));
                browserIntent.setData(Uri.parse(ConfigStrings.get("")
                        + packageName));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (browserIntent.resolveActivity(RecommendManager.appContext.getPackageManager()) != null) {
                    RecommendManager.appContext.startActivity(browserIntent);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isInstalled(String pkg) {
        if (pkg == null || pkg.isEmpty())
            return false;

        PackageInfo info = null;
        try {
            // getPackageInfo throws when the package is not installed; the catch leaves info null,
            // so the result is false.
            info = RecommendManager.appContext.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return info != null;
    }

    /**
     * CycleInterpolator outputs values between -1 and 1, so the view swings between -20 and 20
     * degrees about its centre; shakeFactor is the cycle count over 4000 ms, e.g. 8 gives 500 ms
     * per full swing.
     */
    public static Animation createShakeAnimation(int shakeFactor) {
        Animation shake = new RotateAnimation(0f, 20f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setInterpolator(new CycleInterpolator(shakeFactor));
        shake.setDuration(4000);
        return shake;
    }

}
