/*
 * Binds SearchHistoryItem rows into a RecyclerView, each showing its title with a delete control.
 * Tapping a row forwards the view to the optional clickListener. Tapping delete first removes the
 * item from the adapter's list and refreshes the display. Through MainThread.runAsync it then
 * deletes the stored history by title and posts HistoryChangedEvent, so other screens can reload.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.store.HistoryDao;
import app.model.SearchHistoryItem;
import app.model2.HistoryChangedEvent;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import common.task.MainThread;

import com.welvabex.musicplayer.videoplayer.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemovableAdapter extends CommonAdapter<SearchHistoryItem> {
    /**
     * Used by the delete handler to reach the adapter to refresh, so it must be the view this
     * adapter is attached to.
     */
    public RecyclerView recyclerView;
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public RemovableAdapter(Context context, int layoutId, List<SearchHistoryItem> datas, RecyclerView recyclerView) {
        super(context, layoutId, datas);
        this.recyclerView = recyclerView;
    }

    @Override
    public void convert(ViewHolder holder, final SearchHistoryItem item, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The listener is shared across rows, so the item is attached as the view's
                    // tag for it to read back with getTag.
                    view.setTag(item);
                    clickListener.onClick(view);
                }
            }
        });

        TextView mTvTitle = (TextView) holder.getView(R.id.artist);
        mTvTitle.setText(item.title);
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is changed before the stored delete runs, so the row disappears at
                // once.
                getDatas().remove(item);
                // notifyDataSetChanged rebinds every visible row, which keeps positions right
                // after the removal.
                recyclerView.getAdapter().notifyDataSetChanged();
                MainThread.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        HistoryDao.deleteHistory(item.title);
                        // Posted after deleteHistory returns, so subscribers that reload see the
                        // entry already gone.
                        EventBus.getDefault().post(new HistoryChangedEvent());
                    }
                });
            }
        });
    }
}
