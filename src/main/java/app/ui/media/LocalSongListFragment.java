/*
 * Supplies the song-search screen built on BaseSearchFragment: each page first asks SongRemote for
 * matches to query and, when that returns nothing, falls back to the MediaSearcher local search.
 * Paging state lives in the static MediaSearcher.songCursor. resetPaging clears it and hasNextPage
 * tests it, so every instance of this fragment shares the same cursor.
 */
package app.ui.media;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.recycler.holder.ItemViewHolder;

import app.download.AppUtils;
import app.download.Logger;
import app.music.search.MediaSearcher;
import app.music.search.SongRemote;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class LocalSongListFragment extends BaseSearchFragment<SongInfo> {

    @Override
    public void resetPaging() {
        MediaSearcher.songCursor = null;
    }

    @Override
    public boolean hasNextPage() {
        return MediaSearcher.songCursor != null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_song2;
    }

    @Override
    public Pair<Boolean, ArrayList<SongInfo>> fetchPage() {
        try {
            ArrayList<SongInfo> list = SongRemote.searchSongs(query);
            if (list != null && list.size() != 0)
                return new Pair<>(Boolean.TRUE, list);
            else {
                // The cursor is read before the local search runs, so the flag is TRUE when the
                // cursor was still null before this call, as right after resetPaging, and FALSE
                // otherwise.
                if (MediaSearcher.songCursor == null)
                    return new Pair<>(Boolean.TRUE, MediaSearcher.searchSongs(query));
                else
                    return new Pair<>(Boolean.FALSE, MediaSearcher.searchSongs(query));
            }
        } catch (Throwable ex) {
            ex.getMessage();
            // Any failure, remote or local, is logged here, and the method then returns null
            // instead of a pair.
            Logger.logDebug(TAG, " onReqeusetData Throwable " + ex.getMessage());
        }
        return null;
    }

    @Override
    public void bindItem(final List<SongInfo> songs, ItemViewHolder holder, final SongInfo song, int position) {
        AppUtils.loadImageWithPlaceholder(song.getSongCover(), (ImageView) holder.getView(R.id.image),
                R.drawable.ic_play_pause_music);
        ((TextView) holder.getView(com.dueeeke.videoplayer.R.id.title)).setText(song.getSongName());
        ((TextView) holder.getView(R.id.man)).setText(song.getArtist());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues the whole list passed to bindItem and starts at the tapped song; indexOf
                // gives the position of the first entry equal to it.
                StarrySky.with().playMusic(songs, songs.indexOf(song));
            }
        });
        holder.getView(R.id.choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showSongMenu(_mActivity, view, song);
            }
        });
    }
}
