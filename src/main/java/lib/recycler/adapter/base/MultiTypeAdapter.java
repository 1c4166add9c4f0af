/*
 * Lets one RecyclerView show rows of several kinds by handing each position to an ItemDelegate.
 * The view type is the index of the chosen delegate, which onCreateViewHolder and onBindViewHolder
 * use to find that same delegate again.
 */
package lib.recycler.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lib.recycler.adapter.base.item.ItemDelegate;
import lib.recycler.adapter.base.item.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one list with several row types: each item is bound by the first delegate that takes it,
 * in the order the delegates were added.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    private final Context context;
    private final List<T> items;
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public MultiTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * All delegates must be added before the list lays out, because view types are indexes into
     * this list; returns the adapter so calls can be chained.
     */
    public MultiTypeAdapter<T> addDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        // Delegates are asked in the order they were added, so an earlier catch-all hides later
        // ones: with delegates [A, B], an item both accept gets type 0.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForItem(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No delegate for the item at " + position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context)
                .inflate(delegates.get(viewType).getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).bind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no view type is ever asked for.
        return items == null ? 0 : items.size();
    }
}
