package app.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import common.task.BackgroundTask;
import common.task.MainThread;
import ads.AdManager;
import ads.AdViewCache;
import adapter.recycler.SimpleListAdapter;
import adapter.recycler.holder.ItemViewHolder;
import core.base.ui.BaseFragment;

import app.download.AdWrapperAdapter;
import app.download.Logger;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PromoBanner;
import app.music.search.MediaSearcher;

import com.facebook.ads.NativeAd;
import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.ui.widget.LoadingEmptyView;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base for paged search result fragments. Owns the load-more helper and the query/paging state.
 * Subclasses fetch the pages and bind the items.
 */
public abstract class BaseSearchFragment<T> extends BaseFragment {

    /**
     * Log tag; used by startLoader when it reports hasNextPage().
     */
    public static final String TAG = BaseSearchFragment.class.getSimpleName();

    public SearchFragment host;
    public AdWrapperAdapter adapter;
    public RecyclerView recyclerView;
    public LoadingEmptyView emptyView;
    public String query;
    public boolean isLoading;
    public boolean isLastPage;
    public Paginate loadMoreHelper;
    /**
     * This list is handed to the SimpleListAdapter in onViewCreated. addResults clears and refills
     * it in place and never reassigns it.
     */
    public ArrayList<T> items = new ArrayList<>();
    public BackgroundTask loader;

    /**
     * Checked after every page. True re-enables load-more; false disables it and marks the last
     * page.
     */
    public abstract boolean hasNextPage();
    public abstract int getItemLayoutId();
    /**
     * Runs inside the loader's doInBackground. first is the refresh flag: true replaces the list,
     * false appends to it. A null first page shows as an empty result; a null later page keeps
     * the list and leaves the next scroll to ask for it again.
     */
    public abstract Pair<Boolean, ArrayList<T>> fetchPage();

    /**
     * Resets the paging state before a new search.
     */
    public abstract void resetPaging();

    /**
     * Bind a single item to its RecyclerView holder. The list parameter is the adapter's item list.
     */
    public abstract void bindItem(List<T> items, ItemViewHolder viewHolder, T item, int position);

    /**
     * Does nothing once the fragment is detached. The incoming list is filtered in place, so the
     * caller's list loses the blocked items too.
     */
    public final void addResults(boolean isRefresh, List<T> results) {
        if (!isAdded()) return;
        hideLoading();
        if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
        if (results != null && results.size() > 0) {

            // Drop results whose title or author contains a blocked key.
            String[] blackList = MediaSearcher.getBlockedKeys();
            // Removal goes through the iterator so the list can be changed while it is walked. The
            // results list must therefore support remove().
            Iterator<T> iterator = results.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                String name = "";
                String desc = "";
                if (item instanceof SongInfo) {
                    SongInfo info = (SongInfo) item;
                    name = info.getSongName();
                    desc = info.getArtist();
                } else if (item instanceof VideoBean) {
                    VideoBean bean = (VideoBean) item;
                    name = bean.name;
                    desc = bean.uploaderName;
                }
                // Types other than SongInfo and VideoBean keep empty strings. containsAnyKey returns
                // false for empty strings, so those items are always kept.
                if (containsAnyKey(name, blackList) || containsAnyKey(desc, blackList)) {
                    iterator.remove();
                }
            }

            if (isRefresh) {
                // An ad row is added only when more than 4 results survive the filter, for example
                // 5 or more.
                int adPosition = 4;
                int size = adapter.getItemCount();
                adapter.clearAds();
                NativeAd ad = AdManager.getNativeAd();
                if (ad != null && results.size() > adPosition) {
                    adapter.insertAd(size + adPosition, new AdWrapperAdapter.AdEntry(AdManager.createAdView(getContext(), ad), 2));
                } else if (results.size() > adPosition) {
                    View view = AdViewCache.get();
                    // Fallback order is native ad, then cached view, then promo banner if
                    // FeatureFlags allows. With none of them there is no ad row.
                    if (view == null && FeatureFlags.hasAccess()) {
                        view = PromoBanner.inflateView(activity);
                    }
                    if (view != null) adapter.insertAd(size + adPosition, new AdWrapperAdapter.AdEntry(view, 2));
                }
                items.clear();
                items.addAll(results);
                adapter.notifyDataSetChanged();
            } else {
                // start is the row count before the append, with earlier ad rows included.
                int start = adapter.getItemCount();
                NativeAd ad = AdManager.getNativeAd();
                int count = results.size();
                int adPosition = 4;
                if (ad != null && results.size() > adPosition) {
                    adapter.insertAd(start + adPosition, new AdWrapperAdapter.AdEntry(AdManager.createAdView(getContext(), ad), start + 2));
                    // The ad adds a row to the inserted range. For example, start 20 with 20
                    // results and an ad gives notifyItemRangeInserted(20, 21).
                    count++;
                } else if (results.size() > adPosition) {
                    View inline = AdViewCache.get();
                    if (inline == null && FeatureFlags.hasAccess()) {
                        inline = PromoBanner.inflateView(activity);
                    }
                    if (inline != null) {
                        adapter.insertAd(start + adPosition, new AdWrapperAdapter.AdEntry(inline, start + 2));
                        count++;
                    }
                }
                items.addAll(results);
                adapter.notifyItemRangeInserted(start, count);
            }
        } else if (isRefresh) {
            // Set first: the load-more helper sees the change and would ask again for this search.
            isLastPage = true;
            items.clear();
            adapter.notifyDataSetChanged();
            emptyView.showMessage(activity.getString(R.string.result_empty));
        }
        if (hasNextPage()) {
            // Cleared before the helper can ask for the next page, so the page it asks for stays
            // marked as loading until it arrives.
            isLoading = false;
            if (loadMoreHelper == null && recyclerView != null) {
                // The helper is built on the first page that reports more pages and reused
                // afterwards; a new view gets a new one in onViewCreated.
                loadMoreHelper = Paginate.with(recyclerView, loadMoreCallback).build();
            }
            loadMoreHelper.setHasMoreDataToLoad(true);
            isLastPage = false;
        } else if (loadMoreHelper != null) {
            loadMoreHelper.setHasMoreDataToLoad(false);
            isLoading = false;
            isLastPage = true;
        }
    }

    /**
     * isLoading and isLastPage stop the helper from firing again while a page is in flight or
     * after the last page.
     */
    public Paginate.Callbacks loadMoreCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            isLoading = true;
            startLoader();
        }

        @Override
        public boolean hasLoadedAllItems() {
            return isLastPage;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }
    };

    /**
     * Returns true if {@code name}, lowercased and stripped of spaces and dashes, contains any key.
     */
    public final boolean containsAnyKey(String name, String[] keys) {
        // Null or empty input never matches.
        if (TextUtils.isEmpty(name)) return false;
        // For example, "Foo Bar-Baz" becomes "foobarbaz". Keys are not normalised, so only
        // lowercase keys with no spaces or dashes can match.
        String source = name.replaceAll("[ -]", "").toLowerCase();
        for (String key : keys) {
            if (source.contains(key)) return true;
        }
        return false;
    }

    public final void startLoader() {
        // host is set in onAttach; before that nothing is loaded.
        if (host == null) return;

        // Only one fetch is kept in flight; a new search or page replaces the pending one.
        if (loader != null) MainThread.cancel(loader);
        Logger.logInfo(TAG, "searchLoader isHasNextPage " + hasNextPage());
        // The spinner shows only when hasNextPage() is false, as after resetPaging() in the
        // Dailymotion subclass. Load-more requests leave the list visible.
        final boolean firstPage = !hasNextPage();
        if (firstPage) {
            showLoading();
        }
        loader = new BackgroundTask<Pair<Boolean, ArrayList<T>>>() {

            @Override
            public Pair<Boolean, ArrayList<T>> doInBackground() throws InterruptedException {
                AdManager.loadAds("YOUR_PLACEMENT_ID");
                return fetchPage();
            }

            @Override
            public void onResult(Pair<Boolean, ArrayList<T>> result) {
                if (result != null) {
                    addResults(result.first, result.second);
                } else if (firstPage) {
                    addResults(true, null);
                } else {
                    isLoading = false;
                }
            }
        };
        MainThread.execute(loader);
    }

    /**
     * An empty query is ignored and nothing changes. The query is stored even while detached. Any
     * throwable is printed and swallowed.
     */
    public void search(String query) {
        try {
            if (TextUtils.isEmpty(query)) return;
            this.query = query;
            if (!isAdded()) return;
            resetPaging();
            startLoader();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void hideLoading() {
        if (emptyView != null) emptyView.hideAll();
    }

    public void showLoading() {
        if (emptyView != null) emptyView.showProgress();
    }

    public void restoreQuery() {
        // Searches again only when the host's query is non-empty and differs from this one. host
        // must already be set, which onAttach does before onViewCreated.
        if (!TextUtils.isEmpty(host.getQuery()) && !host.getQuery().equals(query)) {
            search(query = host.getQuery());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must be a SearchFragment or this cast throws.
        host = (SearchFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.loading_empty);

        if (savedInstanceState != null) {
            // A restored query equal to the host's query keeps restoreQuery from starting a
            // duplicate search.
            query = savedInstanceState.getString("query");
        }

        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(App.appContext);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdWrapperAdapter(new SimpleListAdapter<T>(activity, getItemLayoutId(), items) {
            @Override
            public void onBind(ItemViewHolder holder, T model, int position) {
                bindItem(getItems(), holder, model, position);
            }
        });
        recyclerView.setAdapter(adapter);
        // A helper built for an earlier view is bound to that view's list; this list gets its own.
        if (loadMoreHelper != null) loadMoreHelper = Paginate.with(recyclerView, loadMoreCallback).build();
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    host.hideKeyboard();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Returning false lets the touch still reach the list for scrolling.
                return false;
            }
        });
        restoreQuery();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending load once the views it updates are gone; a page stopped so is no
        // longer loading.
        if (loader != null) MainThread.cancel(loader);
        isLoading = false;
    }
}
