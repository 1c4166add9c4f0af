// Stand-in for EasyFloat 1.x's com.lzf.easyfloat.EasyFloat: builds and shows the system float
// window (widget.appfloat.AppFloatManager) once the overlay permission is granted, dismisses it,
// hands out its view, and follows the activities (from init) to hide it over filtered ones.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.widget.appfloat.AppFloatManager;
import com.lzf.easyfloat.widget.appfloat.FloatManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EasyFloat {

    static boolean isDebug;
    static Activity resumedActivity;

    public static void init(Application application, boolean isDebug) {
        EasyFloat.isDebug = isDebug;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
                AppFloatManager manager = FloatManager.INSTANCE.getAppFloatManager(null);
                if (manager != null) {
                    manager.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static void dismissAppFloat() {
        AppFloatManager manager = FloatManager.INSTANCE.getAppFloatManager(null);
        if (manager != null) {
            manager.dismiss();
        }
    }

    public static View getAppFloatView() {
        AppFloatManager manager = FloatManager.INSTANCE.getAppFloatManager(null);
        return manager == null ? null : manager.getFloatView();
    }

    public static class Builder {
        final Context context;
        SidePattern sidePattern;
        int gravity;
        int layoutId;
        final Set<Class<?>> filter = new HashSet<>();
        OnFloatCallbacks callbacks;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * ALL_TIME, the one pattern this window has: over every screen but the filtered ones.
         */
        public Builder setShowPattern(ShowPattern showPattern) {
            // The argument is ignored and every window shows as ALL_TIME, unlike EasyFloat, which
            // keeps the pattern and can also show a window only in the foreground, only in the
            // background or in the current activity.
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setFilter(Class<?>... activities) {
            filter.addAll(Arrays.asList(activities));
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * Without the overlay permission the settings screen that grants it opens and nothing
         * is shown; one float at a time.
         */
        public void show() {
            String failure = null;
            if (layoutId == 0) {
                failure = "No layout set";
            } else if (FloatManager.INSTANCE.getAppFloatManager(null) != null) {
                failure = "A float window is already showing";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                failure = "No permission to draw over other apps";
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            if (failure != null) {
                if (isDebug) {
                    Log.w("EasyFloat", failure);
                }
                if (callbacks != null) {
                    callbacks.createdResult(false, failure, null);
                }
                return;
            }
            // The window outlives the activity: application context, with the app's theme.
            Context appContext = new ContextThemeWrapper(context.getApplicationContext(),
                    context.getApplicationInfo().theme);
            new AppFloatManager(appContext, layoutId, sidePattern, gravity, filter, callbacks)
                    .createFloat(resumedActivity);
        }
    }
}
