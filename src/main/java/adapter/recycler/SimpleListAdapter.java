/*
 * Lets a subclass fill list rows by writing only onBind. Each row is inflated from the one layout
 * id as an ItemViewHolder. The base adapter's convert then passes that holder, the item and its
 * position to onBind.
 */
package adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import adapter.recycler.holder.ItemViewHolder;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * One row layout per item over a list (the CommonAdapter of the base-adapter library), with the
 * rows bound by the subclass's onBind.
 */
public abstract class SimpleListAdapter<T> extends CommonAdapter<T> {
    private final Context context;
    private final int layoutId;

    public SimpleListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void onBind(ItemViewHolder holder, T item, int position);

    public List<T> getItems() {
        return getDatas();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent so it gets the parent's layout params, but it is not
        // attached, because RecyclerView attaches it itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void convert(ViewHolder holder, T item, int position) {
        // The cast holds because onCreateViewHolder creates every holder as an ItemViewHolder.
        onBind((ItemViewHolder) holder, item, position);
    }
}
