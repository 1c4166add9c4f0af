/*
 * Shows the songs for one playlist name, fetched page by page from SongRemote with a page offset,
 * and inserts an ad row into each page of more than four songs. loadSongs runs the fetch as a
 * background task; its onResult shuffles and appends the page, updates offset, hasMore and
 * allLoaded, and builds the Paginate loader after the first full page of 40, whose onLoadMore
 * calls loadSongs again. The first non-empty page is cached under the name plus offset. The name
 * arrives through newInstance's arguments, which onViewCreated reads.
 */
package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.download.CacheManager;
import app.download.AdWrapperAdapter;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PromoBanner;
import app.music.search.SongRemote;
import app.ui.adapter.SongListAdapter;
import ads.AdManager;
import ads.AdViewCache;
import com.paginate.Paginate;
import common.task.BackgroundTask;
import common.task.MainThread;

import com.facebook.ads.NativeAd;
import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import me.yokeyword.fragmentation.SupportFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongListFragment extends SupportFragment {

    public RecyclerView songRecycler;
    public String playlistName;
    public AdWrapperAdapter adapter;
    public View emptyView;
    public View progressView;
    /**
     * Backing list shared with SongListAdapter; rows are only ever appended, one shuffled page at
     * a time.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();
    /**
     * Page index sent to SongRemote; it advances only after a full page of 40, so the index after
     * a short page is never requested.
     */
    public int offset = 0;
    /**
     * hasMore is true only after a full page of 40 arrived; allLoaded is true once a shorter,
     * final page arrived.
     */
    public boolean loading, allLoaded, hasMore;

    /**
     * Paginate reads allLoaded and loading to decide whether to call onLoadMore; loading is set
     * before loadSongs so further scroll triggers wait for the running request.
     */
    public Paginate.Callbacks pagingCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            try {
                loading = true;
                loadSongs();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean hasLoadedAllItems() {
            return allLoaded;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }
    };
    public Paginate paginate;

    /**
     * The name is stored under "name" in the arguments, which onViewCreated reads to set the title
     * and build requests.
     */
    public static SupportFragment newInstance(String name) {
        SongListFragment fragment = new SongListFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_playlist_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playlistName = getArguments().getString("name");
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(playlistName);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        emptyView = view.findViewById(R.id.empty_view);
        progressView = view.findViewById(R.id.progress);
        songRecycler = view.findViewById(R.id.recycler_view);

        // The inner adapter shares the songs list, so appending to songs and notifying the wrapper
        // is how new rows appear.
        SongListAdapter songAdapter = new SongListAdapter(_mActivity, R.layout.item_song2, songs);
        adapter = new AdWrapperAdapter(songAdapter);

        songRecycler.setAdapter(adapter);
        songRecycler.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));


        // The progress view stays up until the first onResult hides it.
        progressView.setVisibility(View.VISIBLE);
        loadSongs();
    }

    public final void loadSongs() {
        MainThread.execute(new BackgroundTask<List<SongInfo>>() {
            @Override
            public List<SongInfo> doInBackground() throws InterruptedException {
                ArrayList<SongInfo> playlist = null;
                try {
                    // The cache key is the name, "offset" and the page index; name "Pop" at offset
                    // 0 gives "Popoffset0". A failed read falls through to the remote fetch.
                    Object cached = CacheManager.get(App.appContext).getAsObject(playlistName + "offset" + offset);
                    if (cached != null) {
                        return (ArrayList<SongInfo>) cached;
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }
                playlist = SongRemote.getPlaylistSongs(playlistName, offset);
                // Only a non-empty first page is written, so later pages are never stored here.
                if (playlist != null && playlist.size() > 0 && offset == 0) {
                    try {
                        CacheManager.get(App.appContext).put(playlistName + "offset" + offset, playlist, 3600 * 24);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
                return playlist;
            }

            @Override
            public void onResult(List<SongInfo> page) {

                progressView.setVisibility(View.GONE);

                // An empty page shows the empty view but keeps rows already shown. A null page
                // leaves the list as it is and only ends the loading, so a later scroll asks again.
                if (page == null || page.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    loading = false;
                }

                // isAdded skips the update when the result arrives after the fragment has left its
                // activity.
                if (page != null && isAdded()) {
                    // The wrapper's count includes earlier ad rows, so positions are counted in
                    // adapter rows, not song indexes. Example: after one page of 40 with an ad,
                    // the count is 41 and the next ad goes to row 43.
                    int toInsertPosition = songRecycler.getAdapter().getItemCount();
                    int insertSize = page.size();
                    // An ad row goes two rows after the previous end of the list
                    NativeAd nativeAd = AdManager.getNativeAd();
                    // An ad needs a page of more than four songs; a native ad from AdManager takes
                    // priority over the fallback banner.
                    if (nativeAd != null && page.size() > 4) {
                        adapter.insertAd(toInsertPosition + 2, new AdWrapperAdapter.AdEntry(AdManager.createAdView(getActivity(), nativeAd), toInsertPosition + 2));
                        insertSize++;
                    } else if (page.size() > 4) {
                        // The fallback banner comes from AdViewCache.get() first and from PromoBanner only
                        // if that gave none.
                        View bannerView = AdViewCache.get();
                        if (bannerView == null && FeatureFlags.hasAccess()) {
                            bannerView = PromoBanner.inflateView(_mActivity);
                        }
                        if (bannerView != null) {
                            adapter.insertAd(toInsertPosition + 2, new AdWrapperAdapter.AdEntry(bannerView, toInsertPosition + 2));
                            insertSize++;
                        }
                    }
                    // A full page of 40 songs means the next page may hold more
                    if (page.size() == 40) {
                        offset += 1;
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }


                    // Shuffling before the append randomizes order within a page while pages keep
                    // their fetch order.
                    Collections.shuffle(page);
                    songs.addAll(page);
                    // insertSize includes the ad row, so one notification covers the songs and the
                    // ad.
                    songRecycler.getAdapter().notifyItemRangeInserted(toInsertPosition, insertSize);

                    if (hasMore) {
                        // The loader is built on the first full page and reused; a threshold of 2
                        // asks for more within two rows of the end.
                        if (paginate == null && songRecycler != null) {
                            paginate = Paginate.with(songRecycler, pagingCallbacks).setLoadingTriggerThreshold(2).build();
                        }
                        if (paginate != null) {
                            paginate.setHasMoreDataToLoad(true);
                        }

                        loading = false;
                        allLoaded = false;
                    } else {
                        // On the last page the loader is switched off and allLoaded is set.
                        if (paginate != null) {
                            paginate.setHasMoreDataToLoad(false);
                        }
                        loading = false;
                        allLoaded = true;
                    }
                }

            }
        });

    }

}
