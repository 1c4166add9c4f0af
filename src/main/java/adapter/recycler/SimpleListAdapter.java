package adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import adapter.recycler.holder.ItemViewHolder;

import java.util.List;

/**
 * One row layout per item over a list (the CommonAdapter of the base-adapter library), with the
 * rows bound by the subclass's onBind.
 */
public abstract class SimpleListAdapter<T> extends c.z.a.a.a_2<T> {
    private final Context context;
    private final int layoutId;

    public SimpleListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void onBind(ItemViewHolder holder, T item, int position);

    public List<T> getItems() {
        return g();
    }

    @Override
    public c.z.a.a.c.c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void n(c.z.a.a.c.c_2 holder, T item, int position) {
        onBind((ItemViewHolder) holder, item, position);
    }
}
