/*
 * Binds song rows with cover, title and artist, plays the whole list from the tapped song, opens
 * the song menu from the row's extra button, and animates an equalizer on the playing song.
 * setPlayingId updates the playing id and rebinds every row, so the equalizer moves to the new
 * song.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.AppUtils;

import com.lzx.starrysky.StarrySky;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;

/**
 * The context must be an Activity, because the constructor casts it for the song menu.
 */
public class SongListAdapter extends CommonAdapter<SongInfo> {
    /**
     * Compared with each song's id while binding; only a row whose id matches animates its
     * equalizer.
     */
    public String playingId;
    public Activity activity;

    public SongListAdapter(Context context, int layoutId, List<SongInfo> datas) {
        super(context, layoutId, datas);
        activity = (Activity) context;
    }

    @Override
    public void convert(ViewHolder holder, final SongInfo song, int i) {

        // A song with no album id loads its cover from getSongCover; otherwise the album art is
        // looked up by the album id parsed as a long. Both use the music placeholder.
        if (TextUtils.isEmpty(song.getAlbumId()))
            AppUtils.loadImageWithPlaceholder(song.getSongCover(), ((ImageView)
                    holder.getView(R.id.cover)), R.drawable.ic_music_cover);
        else
            AppUtils.loadAlbumArtInto(AppUtils.parseLongOrZero(song.getAlbumId()), ((ImageView)
                    holder.getView(R.id.cover)), R.drawable.ic_music_cover);

        ((TextView) holder.getView(com.dueeeke.videoplayer.R.id.title)).setText(song.getSongName());
        ((TextView) holder.getView(R.id.content)).setText(song.getArtist());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the whole list, starting at the first entry equal to this song.
                StarrySky.with().playMusic(getDatas(), getDatas().indexOf(song));
            }
        });
        holder.getView(R.id.content2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showSongMenu(activity, v, song);
            }
        });

        EqualizerView equalizerView = (EqualizerView) holder.getView(R.id.equalizer_view);
        if (song.getSongId().equals(playingId)) {
            equalizerView.setVisibility(View.VISIBLE);
            equalizerView.animateBars();
        } else {
            // Bars are stopped only when animating, because a recycled row may still carry the
            // animation from a song it showed before.
            if (equalizerView.isAnimating())
                equalizerView.stopBars();
            equalizerView.setVisibility(View.GONE);
        }
    }

    /**
     * Every row is rebound, so the old playing row stops its bars and the new one starts.
     */
    public void setPlayingId(String playId) {
        this.playingId = playId;
        notifyDataSetChanged();
    }
}
