/*
 * Gets its AppItem from the intent extra or, when that is missing, from a background fetch whose
 * result replaces the shared picker's items on the main thread. bind fills the card, wires Install
 * and Close, starts the stars and reports the show to RecommendManager's listener, so every path
 * that shows the card goes through it; the other paths finish.
 */
package com.dalmetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.AppUtils;
import app.recommend.RecommendListener;
import app.recommend.RecommendManager;
import app.recommend.RecommendRepository;
import app.recommend.RecommendUtils;
import c.v.h.AppItem;
import c.v.h.AppList;
import common.task.MainThread;

import com.dalmetec.view.StarView;
import com.welvabex.musicplayer.videoplayer.R;

/**
 * A dialog that recommends one app over falling stars: Install opens its store page, Close leaves.
 * Started without an app (nothing cached yet), it fetches the list first and picks one as
 * RecommendManager.showDialog does; with none to show it closes.
 */
public class RecommendDialogActivity extends Activity {
    /**
     * Key under which start stores the serialized AppItem.
     */
    public static final String EXTRA_ITEM = "item";

    public AppItem item;
    public StarView starView;

    public static void start(Activity activity, AppItem item) {
        Intent intent = new Intent(activity, RecommendDialogActivity.class);
        intent.putExtra(EXTRA_ITEM, item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_dialog);
        starView = findViewById(R.id.recommend_stars);
        // getSerializableExtra yields null when the extra is absent, which also happens when start
        // is given a null item.
        item = (AppItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        if (item != null) {
            bind();
            return;
        }
        // The fetch runs off the main thread; the pick and all view work run back on it.
        MainThread.runAsync(new Runnable() {
            @Override
            public void run() {
                final AppList list = RecommendRepository.fetchList(RecommendDialogActivity.this);
                MainThread.runOnUi(RecommendDialogActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        RecommendManager manager = RecommendManager.getInstance();
                        // A null fetch leaves the picker's current items in place, so a pick can
                        // still come from an earlier list.
                        if (list != null) {
                            manager.getPicker().setItems(list.list);
                        }
                        AppItem picked = manager.getPicker().pick();
                        // The conditions are checked in order, so tryConsume runs before the
                        // installed check and has already been applied when an installed app leads
                        // to finish.
                        if (picked == null || !manager.tryConsume(picked)
                                || RecommendUtils.isInstalled(picked.package_name)) {
                            finish();
                        } else {
                            item = picked;
                            bind();
                        }
                    }
                });
            }
        });
    }

    public void bind() {
        // The listener is read once here and used by both buttons and the show report.
        final RecommendListener listener = RecommendManager.getInstance().getListener();
        AppUtils.loadImageInto(item.icon_url, (ImageView) findViewById(R.id.recommend_icon));
        ((TextView) findViewById(R.id.recommend_title)).setText(item.title);
        ((TextView) findViewById(R.id.recommend_description)).setText(item.description);
        findViewById(R.id.recommend_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUtils.openStore(item.package_name);
                if (listener != null) {
                    // Each listener call is tagged with the recommend_dialog layout id.
                    listener.onClick(R.layout.recommend_dialog, item);
                }
                finish();
            }
        });
        findViewById(R.id.recommend_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(R.layout.recommend_dialog, item);
                }
                finish();
            }
        });
        // The card is made visible only here, so a dialog that finishes without an item never
        // shows it.
        findViewById(R.id.recommend_card).setVisibility(View.VISIBLE);
        // StarView starts empty on each size change, so the stars come once it is laid out.
        starView.post(new Runnable() {
            @Override
            public void run() {
                starView.addStars(20);
            }
        });
        if (listener != null) {
            listener.onShow(R.layout.recommend_dialog, item);
        }
    }

    @Override
    protected void onDestroy() {
        starView.release();
        super.onDestroy();
    }
}
