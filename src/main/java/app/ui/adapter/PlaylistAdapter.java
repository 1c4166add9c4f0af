/*
 * Binds each music folder row from its Playlist and opens FolderSongListFragment with that
 * folder's name and songs on tap.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.Playlist;
import app.ui.media.FolderSongListFragment;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.welvabex.musicplayer.videoplayer.R;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Music folders: name and song count; a tap opens the folder's songs.
 */
public class PlaylistAdapter extends CommonAdapter<Playlist> {

    /**
     * The row layout must contain title and subtitle views, because convert looks up both.
     */
    public PlaylistAdapter(Context context, int layoutId, List<Playlist> datas) {
        super(context, layoutId, datas);
    }

    /**
     * A folder whose songs list is null shows a count of 0 instead of failing.
     */
    @Override
    public void convert(ViewHolder holder, final Playlist folder, int position) {
        ((TextView) holder.getView(R.id.title)).setText(folder.name);
        ((TextView) holder.getView(R.id.subtitle)).setText(mContext.getString(R.string.song_count,
                folder.songs == null ? 0 : folder.songs.size()));
        // The context must be a SupportActivity; the folder screen is pushed on top of its current
        // top fragment and shares the folder's song list.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SupportActivity) mContext).getTopFragment().extraTransaction().start(FolderSongListFragment.newInstance(folder.name, folder.songs));
            }
        });
    }
}
