/*
 * Shows a trending video list in a pull-to-refresh view, filled by searching for the word Trending
 * through MediaSearcher on a background task. loadTrending cancels any earlier task and sets the
 * NewPipe extractor's localization from the device language and country. It then starts a new task
 * whose result replaces the items list and may add one ad row through AdWrapperAdapter. Creating
 * the view and each swipe call loadTrending, and the task in flight is cancelled when the view is
 * destroyed. TrendingAdapter binds each video to a row with a 16:9 thumbnail, a menu and a player
 * launch on tap.
 */
package app.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.content.ContextCompat;

import common.task.BackgroundTask;
import common.task.MainThread;
import ads.AdManager;
import ads.AdViewCache;
import adapter.recycler.SimpleListAdapter;
import adapter.recycler.holder.ItemViewHolder;
import core.base.ui.BaseFragment;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

import app.download.AppUtils;
import app.download.AdWrapperAdapter;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PromoBanner;
import app.music.search.MediaSearcher;

import com.facebook.ads.NativeAd;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrendingFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds the latest background task; each new load and onDestroyView cancel it, so an older
     * search is dropped before a new one starts.
     */
    public BackgroundTask<ArrayList<YVideoBean>> loader;
    /**
     * Created anew in onViewCreated and used inside doInBackground of every task that loadTrending
     * starts.
     */
    public MediaSearcher searcher;
    public AdWrapperAdapter wrapperAdapter;
    public ArrayList<YVideoBean> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_online, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searcher = new MediaSearcher();

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setDistanceToTriggerSync(AppUtils.dpToPx(200.0F));
        // Started by hand because the first loadTrending call below does not come from a swipe;
        // onResult turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.appContext, R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTrending();
            }
        });

        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(App.appContext);
        recyclerView.setLayoutManager(layoutManager);
        TrendingAdapter trendingAdapter = new TrendingAdapter(activity, R.layout.item_video_list_simple, items);
        wrapperAdapter = new AdWrapperAdapter(trendingAdapter);
        // The list is given the wrapper, so ad rows can sit among videos without being added to
        // items.
        recyclerView.setAdapter(wrapperAdapter);

        loadTrending();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            MainThread.cancel(loader);
        }
    }

    public final void loadTrending() {
        if (loader != null) {
            MainThread.cancel(loader);
        }
        // Country comes from the resources' configuration locale and language from the default
        // locale. Each gets its own fallback, so a locale with a language but no country still
        // uses GB as the country.
        String country = getResources().getConfiguration().locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            country = "GB";
        }
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
        // Sets the localization and content country on NewPipe as a whole, not on this fragment,
        // so it applies to later extractor requests made anywhere in the app.
        NewPipe.setLocalization(new Localization(language, country), new ContentCountry(country));
        loader = new BackgroundTask<ArrayList<YVideoBean>>() {
            @Override
            public ArrayList<YVideoBean> doInBackground() throws InterruptedException {
                // The search term is the fixed word Trending; whatever searchVideos returns, null
                // included, goes to onResult.
                return searcher.searchVideos("Trending");
            }

            @Override
            public void onResult(ArrayList<YVideoBean> result) {
                // The task can finish after the fragment is detached; returning here keeps it from
                // touching views or the activity.
                if (!isAdded()) {
                    return;
                } else {
                    // This runs before the null check, so a null result still gets the delayed
                    // setRefreshing(false) when isRefreshing() holds.
                    if (refreshLayout.isRefreshing()) {
                        // Stops the spinner half a second later rather than at once, posting
                        // through the fragment's activity.
                        MainThread.postDelayed(activity, new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 500L);
                    }
                }
                if (result == null) {
                    return;
                }
                items.clear();
                // Removes the ad from the previous load, so a refresh does not stack a second one.
                wrapperAdapter.clearAds();
                NativeAd ad = AdManager.getNativeAd();
                // Only a threshold: an ad is added when there are more than four videos, and it
                // always goes at adapter position 2. With 5 results one ad is placed; with 4,
                // none.
                int adPosition = 4;
                // A loaded native ad comes first, then a cached ad view, then a promo banner if
                // FeatureFlags.hasAccess allows it. If none is found, the list gets no ad row.
                if (ad != null && result.size() > adPosition) {
                    wrapperAdapter.insertAd(2, new AdWrapperAdapter.AdEntry(AdManager.createAdView(getContext(), ad), 2));
                } else if (result.size() > adPosition) {
                    View view = AdViewCache.get();
                    if (view == null && FeatureFlags.hasAccess()) {
                        view = PromoBanner.inflateView(activity);
                    }
                    if (view != null) wrapperAdapter.insertAd(2, new AdWrapperAdapter.AdEntry(view, 2));
                }
                // Kept in the order the search returned, unlike the Dailymotion trending tab,
                // which shuffles its list.
                items.addAll(result);
                // Notifies the wrapper adapter, the one the list holds, so ad rows and videos
                // redraw together.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        };
        MainThread.execute(loader);
    }

    public class TrendingAdapter extends SimpleListAdapter<YVideoBean> {

        public TrendingAdapter(Context context, int layoutResId, List<YVideoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void onBind(ItemViewHolder holder, YVideoBean video, int position) {
            // Sizes the thumbnail area as a 16:9 box across the screen width; a 1080-pixel width
            // gives 607.5 + 1 truncated to 608. The duration below goes to formatTime unscaled,
            // while the Dailymotion lists multiply theirs by 1000 first.
            holder.getView(R.id.thumbnail_area).getLayoutParams().height = (int) ((AppUtils.getScreenWidth() * 9.0f / 16.0f) + 1.0f);
            ((TextView) holder.getView(R.id.duration_text)).setText(AppUtils.formatTime(video.duration));
            ((TextView) holder.getView(R.id.title_text)).setText(video.name);
            AppUtils.loadImageWithPlaceholder(video.cover, (ImageView) holder.getView(R.id.thumbnail), R.drawable.ic_default_video);
            holder.getView(R.id.menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showVideoMenu(activity, v, video);
                }
            });
            // Opens the player through launchVideo, the entry the Dailymotion lists replace with
            // launchDmVideo.
            holder.getItemView().setOnClickListener(view -> {
                VideoPlayerActivity.launchVideo(video, 0L);
            });
        }
    }
}
