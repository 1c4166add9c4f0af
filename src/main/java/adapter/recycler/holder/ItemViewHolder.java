package adapter.recycler.holder;

import android.view.View;

/**
 * The list row holder under the names the search and trending lists use.
 */
public class ItemViewHolder extends lib.recycler.adapter.base.item.ItemViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int id) {
        return findView(id);
    }

    public View getItemView() {
        return itemView;
    }
}
