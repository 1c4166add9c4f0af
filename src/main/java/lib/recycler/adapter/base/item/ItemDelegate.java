package lib.recycler.adapter.base.item;

/**
 * One row type of a MultiTypeAdapter: which items it shows, its layout and how it binds them.
 */
public interface ItemDelegate<T> {

    boolean isForItem(T item, int position);

    int getLayoutId();

    void bind(ItemViewHolder holder, T item, int position);
}
