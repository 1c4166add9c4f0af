/*
 * Extends SimpleCursorAdapter so that any Throwable from the cursor is caught and logged. Each
 * call then returns a neutral value instead: count 0, item null, id 0 and swap result null. If
 * getView fails, it returns the recycled view or a freshly inflated item_grid layout, so the list
 * keeps drawing.
 */
package app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

public class SafeCursorAdapter extends SimpleCursorAdapter {
    public SafeCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }

    @Override
    public int getCount() {
        try {
            return super.getCount();
        } catch (Throwable e) {
            e.printStackTrace();
            // Reporting zero rows makes the list show as empty rather than crash.
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            return super.getItem(position);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        try {
            return super.getItemId(position);
        } catch (Throwable e) {
            e.getMessage();
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            return super.getView(position, convertView, parent);
        } catch (Throwable e) {
            e.printStackTrace();
            // With a null parent, the inflated layout gets no layout params from the list.
            return convertView == null ? LayoutInflater.from(App.appContext).inflate(R.layout.item_grid, null) : convertView;
        }
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {

        try {
            return super.swapCursor(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
