/*
 * Shows the play queue as a RecyclerView and implements the drag and swipe callbacks that change
 * it. setData keeps the caller's list itself, so onItemMove and onItemDismiss change that list
 * directly. The playing row is chosen in onBindViewHolder, either by song id or, when no id is
 * set, by position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.SimpleItemTouchCallback;
import app.ui.listener.ItemListeners;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue's rows: title and artist, with the playing song marked. The list is the player's
 * own queue, so dragging a row reorders what plays and swiping one away takes it out.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder>
        implements SimpleItemTouchCallback.ItemTouchListener {

    private final Context context;
    /**
     * Replaced by reference in setData, not copied; may be null, which getItemCount treats as
     * empty.
     */
    private List<SongInfo> data = new ArrayList<>();
    private ItemListeners.OnItemClickListener onItemClickListener;
    /**
     * -1 marks no row, because no position equals it.
     */
    private int currentPosition = -1;
    /**
     * Null means no id has been set, so onBindViewHolder falls back to currentPosition.
     */
    private String playingSongId;

    public SongAdapter(Context context, SimpleItemTouchCallback.ItemMarker marker, Activity activity) {
        this.context = context;
    }

    public void setData(List<SongInfo> data) {
        // All rows are rebound, because the new list may differ in length and order.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<SongInfo> getData() {
        return data;
    }

    public SongInfo getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(ItemListeners.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Marks the row at position while no playing song id is known.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Marks the row of this song; an empty id (paused or stopped) marks none.
     */
    public void setPlayingSongId(String songId) {
        playingSongId = songId;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_play_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SongInfo song = data.get(position);
        holder.title.setText(song.getSongName());
        holder.artist.setText(song.getArtist());
        // For example, with no id set and currentPosition 2, only row 2 is marked; once an id is
        // set, the row whose song id matches it is marked.
        boolean playing = playingSongId == null ? position == currentPosition : playingSongId.equals(song.getSongId());
        holder.playingMark.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, because drags and swipes move rows after
                // binding; a negative value means the row is being removed, so the click is
                // ignored.
                if (onItemClickListener != null && holder.getAdapterPosition() >= 0) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean onItemMove(int from, int to) {
        // A position outside the list refuses the move, and returning false tells the caller that
        // nothing moved.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        // Remove, then insert at the target: for [A, B, C] moving 0 to 2, removing A gives [B, C],
        // and inserting it at 2 gives [B, C, A].
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // A position outside the list is ignored.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final View playingMark;
        final TextView title;
        final TextView artist;

        Holder(View itemView) {
            super(itemView);
            playingMark = itemView.findViewById(R.id.playing_mark);
            title = itemView.findViewById(R.id.title);
            artist = itemView.findViewById(R.id.artist);
        }
    }
}
