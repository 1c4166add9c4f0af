/*
 * Shows a Dailymotion video feed in a pull-to-refresh list. Creating the view and each swipe call
 * loadFeed, whose repository callback shuffles the returned videos into the items list and may add
 * one ad row through AdWrapperAdapter. The wrapper keeps ad rows apart from items, which
 * DailymotionAdapter binds. The refresh spinner stays on from view creation until a result or
 * failure arrives.
 */
package app.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.content.ContextCompat;

import common.task.MainThread;
import ads.AdManager;
import ads.AdViewCache;
import adapter.recycler.SimpleListAdapter;
import adapter.recycler.holder.ItemViewHolder;
import core.base.ui.BaseFragment;

import app.download.AppUtils;
import app.download.DailymotionRepository;
import app.download.AdWrapperAdapter;
import app.download.LoadCallback;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PromoBanner;
import app.music.search.MediaSearcher;

import com.facebook.ads.NativeAd;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dailymotion trending tab.
 */
public class DailymotionTrendingFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public AdWrapperAdapter adAdapter;
    /**
     * Handed to DailymotionAdapter when the view is created; loadFeed clears and refills this list
     * and then notifies the adapter.
     */
    public ArrayList<DMVideoBean> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_online, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new MediaSearcher();

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setDistanceToTriggerSync(AppUtils.dpToPx(200.0F));
        // Started by hand because the first loadFeed call below does not come from a swipe; the
        // loadFeed callback turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.appContext, R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeed();
            }
        });

        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(App.appContext);
        recyclerView.setLayoutManager(layoutManager);
        DailymotionAdapter dailymotionAdapter = new DailymotionAdapter(activity, R.layout.item_video_list_simple, items);
        // Wrapped so ad rows can be inserted without being added to items; the list is given the
        // wrapper, not the inner adapter.
        adAdapter = new AdWrapperAdapter(dailymotionAdapter);
        recyclerView.setAdapter(adAdapter);

        loadFeed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the shared repository to cancel its requests once the views are gone.
        DailymotionRepository.getInstance().cancelRequests();
    }

    public final void loadFeed() {
        DailymotionRepository.getInstance().loadWhatToWatch(new LoadCallback<ArrayList<DMVideoBean>>() {
            @Override
            public void onLoaded(ArrayList<DMVideoBean> list) {
                // The callback can arrive after the fragment is detached; returning here keeps it
                // from touching views or the activity.
                if (!isAdded()) {
                    return;
                } else {
                    // This runs before the null check, so a null list still gets the delayed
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
                if (list == null) {
                    return;
                }
                items.clear();
                // Removes the ad from the previous load, so a refresh does not stack a second one.
                adAdapter.clearAds();
                NativeAd ad = AdManager.getNativeAd();
                // Only a threshold: an ad is added when there are more than four videos, and it
                // always goes at adapter position 2. With 5 videos one ad is placed; with 4, none.
                int adPosition = 4;
                // A loaded native ad comes first, then a cached ad view, then a promo banner if
                // FeatureFlags.hasAccess allows it. If none is found, the list gets no ad row.
                if (ad != null && list.size() > adPosition) {
                    adAdapter.insertAd(2, new AdWrapperAdapter.AdEntry(AdManager.createAdView(getContext(), ad), 2));
                } else if (list.size() > adPosition) {
                    View view = AdViewCache.get();
                    if (view == null && FeatureFlags.hasAccess()) {
                        view = PromoBanner.inflateView(activity);
                    }
                    if (view != null) adAdapter.insertAd(2, new AdWrapperAdapter.AdEntry(view, 2));
                }
                // Shuffles the returned list in place before copying it, so each load shows the
                // videos in a new order.
                Collections.shuffle(list);
                items.addAll(list);
                // Notifies the wrapper adapter, the one the list holds, so ad rows and videos
                // redraw together.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode) {
                // A failed load ends the refresh as a null list does and keeps the videos shown.
                onLoaded(null);
            }
        });
    }

    public class DailymotionAdapter extends SimpleListAdapter<DMVideoBean> {

        public DailymotionAdapter(Context context, int layoutResId, List<DMVideoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void onBind(ItemViewHolder holder, DMVideoBean video, int position) {
            // Sizes the thumbnail area as a 16:9 box spanning the screen width. The cast
            // truncates: a 1080-pixel width gives 607.5 + 1 = 608.5, so the height is 608.
            holder.getView(R.id.thumbnail_area).getLayoutParams().height = (int) ((AppUtils.getScreenWidth() * 9.0f / 16.0f) + 1.0f);
            ((TextView) holder.getView(R.id.duration_text)).setText(AppUtils.formatTime(video.duration * 1000L));
            ((TextView) holder.getView(R.id.title_text)).setText(video.name);
            AppUtils.loadImageWithPlaceholder(video.cover, (ImageView) holder.getView(R.id.thumbnail), R.drawable.ic_default_video);
            holder.getView(R.id.menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showVideoMenu(activity, v, video);
                }
            });
            holder.getItemView().setOnClickListener(view -> {
                VideoPlayerActivity.launchDmVideo(video, 0L);
            });
        }
    }
}
