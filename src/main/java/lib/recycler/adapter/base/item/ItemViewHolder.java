package lib.recycler.adapter.base.item;

import android.view.View;

/**
 * A list row's holder: finds the row's views by id (each looked up once) and wires their clicks.
 */
public class ItemViewHolder extends c.z.a.a.c.c_2 {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(int id) {
        return K(id);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
