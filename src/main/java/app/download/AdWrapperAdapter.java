package app.download;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the rows of a wrapped adapter with ad rows placed among them. Each ad is kept under the
 * key insertAd is given (the same key replaces it) and shown at its entry's position; an ad whose
 * position lies past the end of the list waits until the list is long enough.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD_VIEW_TYPE = 0x7A000000;

    private final RecyclerView.Adapter inner;
    private final SparseArray<AdEntry> ads = new SparseArray<>();
    private int nextViewType = AD_VIEW_TYPE;

    public static class AdEntry {
        public final View adView;
        public final int position;
        int viewType;

        public AdEntry(View adView, int position) {
            this.adView = adView;
            this.position = position;
        }
    }

    public AdWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Changes the inner adapter reports itself (a marked playing row...) reach this list too.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void insertAd(int position, AdEntry entry) {
        entry.viewType = nextViewType++;
        ads.put(position, entry);
    }

    public void clearAds() {
        ads.clear();
    }

    /** The ads that fit in the list now, by the row each one takes. */
    private List<AdEntry> placedAds(List<Integer> rows) {
        List<AdEntry> sorted = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            sorted.add(ads.valueAt(i));
        }
        Collections.sort(sorted, new Comparator<AdEntry>() {
            @Override
            public int compare(AdEntry a, AdEntry b) {
                return Integer.compare(a.position, b.position);
            }
        });
        int innerCount = inner.getItemCount();
        List<AdEntry> placed = new ArrayList<>();
        int lastRow = -1;
        for (AdEntry entry : sorted) {
            int row = Math.max(entry.position, lastRow + 1);
            if (row > innerCount + placed.size()) {
                break;
            }
            placed.add(entry);
            rows.add(row);
            lastRow = row;
        }
        return placed;
    }

    /** The ad shown at this row, or null for a row of the wrapped adapter. */
    private AdEntry adAt(int position) {
        List<Integer> rows = new ArrayList<>();
        List<AdEntry> placed = placedAds(rows);
        int index = rows.indexOf(position);
        return index < 0 ? null : placed.get(index);
    }

    private int innerPosition(int position) {
        List<Integer> rows = new ArrayList<>();
        placedAds(rows);
        int before = 0;
        for (int row : rows) {
            if (row < position) {
                before++;
            }
        }
        return position - before;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + placedAds(new ArrayList<Integer>()).size();
    }

    @Override
    public int getItemViewType(int position) {
        AdEntry ad = adAt(position);
        return ad != null ? ad.viewType : inner.getItemViewType(innerPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (int i = 0; i < ads.size(); i++) {
            AdEntry ad = ads.valueAt(i);
            if (ad.viewType == viewType) {
                if (ad.adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ad.adView.getParent()).removeView(ad.adView);
                }
                return new AdHolder(ad.adView);
            }
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            return;
        }
        inner.onBindViewHolder(holder, innerPosition(position));
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View view) {
            super(view);
        }
    }
}
