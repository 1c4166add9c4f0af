/*
 * Builds a bar inside the activity's content frame that promotes one AppItem and reports show,
 * click and close to RecommendManager's listener, tagged with the recommend_small layout id. Calls
 * go create, then setItem, then show; dismiss detaches the view after a tap, after a close or when
 * called from outside.
 */
package com.dalmetec;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.AppUtils;
import app.recommend.RecommendListener;
import app.recommend.RecommendManager;
import app.recommend.RecommendUtils;
import c.v.h.AppItem;

import com.welvabex.musicplayer.videoplayer.R;

/**
 * A small bar at the bottom of an activity that recommends one app: a tap opens its store page,
 * the close button takes the bar away.
 */
public class SmallRecommend {
    public Activity activity;
    public View view;
    public AppItem item;

    public static SmallRecommend create(Activity activity) {
        SmallRecommend recommend = new SmallRecommend();
        recommend.activity = activity;
        // Inflated against the content frame for its layout params but not attached, so nothing
        // appears until show.
        recommend.view = LayoutInflater.from(activity).inflate(R.layout.recommend_small,
                (ViewGroup) activity.findViewById(android.R.id.content), false);
        return recommend;
    }

    /**
     * Both click listeners are set only here, and show reports item to the listener, so this must
     * run before show.
     */
    public void setItem(final AppItem item) {
        this.item = item;
        AppUtils.loadImageInto(item.icon_url, (ImageView) view.findViewById(R.id.small_recommend_icon));
        ((TextView) view.findViewById(R.id.small_recommend_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.small_recommend_description)).setText(item.description);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUtils.openStore(item.package_name);
                RecommendListener listener = RecommendManager.getInstance().getListener();
                if (listener != null) {
                    listener.onClick(R.layout.recommend_small, item);
                }
                // Either button only detaches the bar, so the same object can be shown again with
                // show.
                dismiss();
            }
        });
        view.findViewById(R.id.small_recommend_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendListener listener = RecommendManager.getInstance().getListener();
                if (listener != null) {
                    listener.onClose(R.layout.recommend_small, item);
                }
                dismiss();
            }
        });
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // addView rejects a view that already has a parent, so show must not be called again while
        // the bar is attached; Gravity.BOTTOM pins the bar to the bottom of the content frame.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        RecommendListener listener = RecommendManager.getInstance().getListener();
        if (listener != null) {
            listener.onShow(R.layout.recommend_small, item);
        }
    }

    public void dismiss() {
        // The parent check makes a second call, or a call made before show, do nothing.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
