package lib.recycler.adapter.base.item;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * A list row's holder: finds the row's views by id (each looked up once) and wires their clicks.
 */
public class ItemViewHolder extends ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(int id) {
        return super.getView(id);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
