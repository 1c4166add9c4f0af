/*
 * Lists the songs stored on the device, loaded off the main thread through a BackgroundTask and
 * shown with SongListAdapter inside an AdWrapperAdapter that can place one extra view in the list.
 * onViewCreated starts the first load, and a pull-to-refresh repeats it; each new load cancels the
 * previous task, and onDestroyView cancels any pending one. SongKey events from EventBus,
 * registered while the view exists, mark the playing song in the inner adapter.
 */
package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.content.ContextCompat;

import ads.AdManager;
import ads.AdViewCache;
import app.download.AppUtils;
import app.download.AdWrapperAdapter;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PromoBanner;
import app.model2.SongKey;
import app.ui.adapter.SongListAdapter;

import common.task.BackgroundTask;
import common.task.MainThread;

import com.facebook.ads.NativeAd;
import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalSongsFragment extends SupportFragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * The inner adapter keeps this same list, so each load refills it in place rather than
     * replacing it.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();
    public SongListAdapter adapter;
    public AdWrapperAdapter adWrapperAdapter;
    /**
     * The most recently started load, kept so it can be cancelled.
     */
    public BackgroundTask<List<SongInfo>> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_list2, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Stops a load that is still pending so its result does not touch views after onDestroyView.
        if (null != loadTask) {
            MainThread.cancel(loadTask);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.refresh);
        // The pull must travel 200 dp before a refresh starts.
        refreshLayout.setDistanceToTriggerSync(AppUtils.dpToPx(200));
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.appContext, R.color.white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSongs();
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        adapter = new SongListAdapter(_mActivity, R.layout.item_song2, songs);
        adWrapperAdapter = new AdWrapperAdapter(adapter);
        recyclerView.setAdapter(adWrapperAdapter);
        // Shows the spinner for the first load by hand, since the listener above only runs when
        // the user pulls.
        refreshLayout.setRefreshing(true);
        loadSongs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(SongKey event) {
        // Events that arrive while the fragment is not attached are dropped.
        if (!isAdded()) {
            return;
        }
        if (adapter != null)
            adapter.setPlayingId(event.getSongId());
    }

    public final void loadSongs() {
        // An earlier load still held in loadTask is cancelled before the new one replaces it.
        if (null != loadTask) {
            MainThread.cancel(loadTask);
        }
        loadTask = new BackgroundTask<List<SongInfo>>() {
            @Override
            public List<SongInfo> doInBackground() throws InterruptedException {
                return AppUtils.loadLocalSongs();
            }

            @Override
            public void onResult(List<SongInfo> songList) {
                // The spinner is hidden 500 ms after the result arrives, and this also runs for a
                // null result, so a failed load still ends the spinner.
                MainThread.postDelayed(_mActivity, new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
                // A null result leaves the current rows unchanged.
                if (null != songList) {
                    songs.clear();
                    songs.addAll(songList);
                    NativeAd nativeAd = AdManager.getNativeAd();
                    // Earlier extra views are removed first, so repeated refreshes do not add one
                    // more each time.
                    adWrapperAdapter.clearAds();
                    // Insert a native ad, or a fallback view, at position 2 once the list is long enough.
                    if (nativeAd != null) {
                        // More than four songs are needed: with 5 songs the view goes in at
                        // position 2, and with 4 or fewer none is added.
                        if (songs.size() > 4) {
                            View adView = AdManager.createAdView(getActivity(), nativeAd);
                            adWrapperAdapter.insertAd(2, new AdWrapperAdapter.AdEntry(adView, 2));
                        }
                    } else {
                        if (songs.size() > 4) {
                            // Without a native ad, a cached view is used first, and a PromoBanner
                            // view is inflated only when none is cached and
                            // FeatureFlags.hasAccess() is true.
                            View v = AdViewCache.get();
                            if (v == null && FeatureFlags.hasAccess())
                                v = PromoBanner.inflateView(_mActivity);
                            if (v != null)
                                adWrapperAdapter.insertAd(2,
 new AdWrapperAdapter.AdEntry(v, 2));
                        }
                    }
                    // Notifies the wrapping AdWrapperAdapter, not the inner adapter, so both songs and
                    // extra-view positions are rebound.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        };
        MainThread.execute(loadTask);
    }
}
