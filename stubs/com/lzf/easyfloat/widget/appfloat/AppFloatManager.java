// Stand-in for EasyFloat's com.lzf.easyfloat.widget.appfloat.AppFloatManager: one system float
// window on WindowManager (TYPE_APPLICATION_OVERLAY, TYPE_PHONE before Android 8) holding the
// app's layout; it can be dragged, snaps to a side, hides over filtered activities and reports to
// the app's OnFloatCallbacks.
package com.lzf.easyfloat.widget.appfloat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import java.util.Set;

public class AppFloatManager {

    final Context context;
    final SidePattern sidePattern;
    final int gravity;
    final Set<Class<?>> filter;
    final OnFloatCallbacks callbacks;
    final WindowManager windowManager;
    final WindowManager.LayoutParams params;
    final FloatLayout frameLayout;

    public AppFloatManager(Context context, int layoutId, SidePattern sidePattern, int gravity,
                    Set<Class<?>> filter, OnFloatCallbacks callbacks) {
        this.context = context;
        this.sidePattern = sidePattern;
        this.gravity = gravity;
        this.filter = filter;
        this.callbacks = callbacks;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        frameLayout = new FloatLayout(context);
        LayoutInflater.from(context).inflate(layoutId, frameLayout, true);
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    /**
     * Adds the window, hidden when a filtered activity is in front, and places it by the gravity
     * once its size is known.
     */
    public void createFloat(Activity resumed) {
        frameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                frameLayout.removeOnLayoutChangeListener(this);
                Rect screen = new Rect(0, 0, screenWidth(), context.getResources().getDisplayMetrics().heightPixels);
                Rect out = new Rect();
                Gravity.apply(gravity, v.getWidth(), v.getHeight(), screen, out);
                params.x = out.left;
                params.y = out.top;
                windowManager.updateViewLayout(frameLayout, params);
            }
        });
        boolean visible = resumed == null || !filter.contains(resumed.getClass());
        frameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The window appears at once with no enter animation, unlike EasyFloat, whose default
        // animator plays one.
        windowManager.addView(frameLayout, params);
        FloatManager.INSTANCE.floatMap.put(FloatManager.DEFAULT_TAG, this);
        if (callbacks != null) {
            callbacks.createdResult(true, null, frameLayout);
            if (visible) {
                callbacks.show(frameLayout);
            }
        }
    }

    public void onActivityResumed(Activity activity) {
        boolean visible = !filter.contains(activity.getClass());
        if (visible == (frameLayout.getVisibility() == View.VISIBLE)) {
            return;
        }
        frameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (callbacks != null) {
            if (visible) {
                callbacks.show(frameLayout);
            } else {
                callbacks.hide(frameLayout);
            }
        }
    }

    public void dismiss() {
        FloatManager.INSTANCE.floatMap.remove(FloatManager.DEFAULT_TAG);
        // The window is removed at once with no exit animation, unlike EasyFloat, whose default
        // animator plays one before removal.
        windowManager.removeView(frameLayout);
        if (callbacks != null) {
            callbacks.dismiss();
        }
    }

    public View getFloatView() {
        return frameLayout;
    }

    int screenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The window's root: moves the window with a drag that passes the touch slop (clicks still
     * reach the children) and, with RESULT_SIDE, snaps it to the nearer side on release.
     */
    final class FloatLayout extends FrameLayout {
        final int touchSlop;
        float downX, downY;
        int startX, startY;
        boolean dragging;

        FloatLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (callbacks != null) {
                callbacks.touchEvent(this, event);
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return handleDrag(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            handleDrag(event);
            return true;
        }

        boolean handleDrag(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    dragging = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                    if (callbacks != null) {
                        callbacks.drag(this, event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        if (sidePattern == SidePattern.RESULT_SIDE) {
                            // The window jumps straight to the edge, unlike EasyFloat, which
                            // animates the slide to the nearer side.
                            params.x = params.x + getWidth() / 2 < screenWidth() / 2 ? 0 : screenWidth() - getWidth();
                            windowManager.updateViewLayout(this, params);
                        }
                        if (callbacks != null) {
                            callbacks.dragEnd(this);
                        }
                    }
                    dragging = false;
                    break;
            }
            return dragging;
        }
    }
}
