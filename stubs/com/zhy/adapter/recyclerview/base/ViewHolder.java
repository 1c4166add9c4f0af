// Stand-in for hongyang base-adapter's ViewHolder (com.zhy.adapter.recyclerview.base, shrunk name
// c.z.a.a.c.c_2): a RecyclerView holder that looks up and keeps the views of its row.
package c.z.a.a.c;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class c_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public c_2(View itemView) {
        super(itemView);
    }

    /** getConvertView */
    public View J() {
        return itemView;
    }

    /** getView: the row's view with this id, looked up once. */
    @SuppressWarnings("unchecked")
    public <T extends View> T K(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
