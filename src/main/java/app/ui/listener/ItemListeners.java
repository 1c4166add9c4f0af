package app.ui.listener;

import android.view.View;

/**
 * Listeners of list rows.
 */
public class ItemListeners {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
