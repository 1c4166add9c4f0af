package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.Playlist;
import app.ui.media.FolderSongListFragment;

import c.z.a.a.a_2;
import c.z.a.a.c.c_2;

import com.welvabex.musicplayer.videoplayer.R;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Music folders: name and song count; a tap opens the folder's songs.
 */
public class PlaylistAdapter extends a_2<Playlist> {

    public PlaylistAdapter(Context context, int layoutId, List<Playlist> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void n(c_2 holder, final Playlist folder, int position) {
        ((TextView) holder.K(R.id.title)).setText(folder.name);
        ((TextView) holder.K(R.id.subtitle)).setText(mContext.getString(R.string.song_count,
                folder.songs == null ? 0 : folder.songs.size()));
        holder.J().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SupportActivity) mContext).getTopFragment().extraTransaction().start(FolderSongListFragment.newInstance(folder.name, folder.songs));
            }
        });
    }
}
