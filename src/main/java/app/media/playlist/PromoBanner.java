package app.media.playlist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.AppUtils;
import c.v.h.AppItem;
import app.recommend.RecommendManager;
import app.recommend.RecommendUtils;

/**
 * The house ad row that lists fall back on when no ad is at hand: one of the recommended apps
 * (RecommendManager's weighted pick) that is not installed, with its icon, title and description;
 * a tap opens its store page. Null when there is nothing to promote.
 */
public class PromoBanner {
    public static Context appContext;
    /** Set by PromoSetup.configure(). */
    public static boolean enabled = true;

    public static void init(Context app) {
        appContext = app;
    }

    public static View inflateView(Context context) {
        if (!enabled || appContext == null) {
            return null;
        }
        final AppItem item = RecommendManager.getInstance().getPicker().pick();
        if (item == null || RecommendUtils.isInstalled(item.package_name)) {
            return null;
        }
        int pad = AppUtils.dpToPx(12);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48)));
        AppUtils.loadImageInto(item.icon_url, icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        TextView title = new TextView(context);
        title.setText(item.title);
        texts.addView(title);
        TextView description = new TextView(context);
        description.setText(item.description);
        texts.addView(description);
        row.addView(texts);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUtils.openStore(item.package_name);
            }
        });
        return row;
    }
}
