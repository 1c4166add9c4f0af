package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.AppUtils;

import com.lzx.starrysky.StarrySky;
import c.z.a.a.a_2;
import c.z.a.a.c.c_2;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;

public class SongListAdapter extends a_2<SongInfo> {
    public String playingId;
    public Activity activity;

    public SongListAdapter(Context context, int layoutId, List<SongInfo> datas) {
        super(context, layoutId, datas);
        activity = (Activity) context;
    }

    @Override
    public void n(c_2 holder, final SongInfo song, int i) {

        if (TextUtils.isEmpty(song.getAlbumId()))
            AppUtils.loadImageWithPlaceholder(song.getSongCover(), ((ImageView)
                    holder.K(R.id.cover)), R.drawable.ic_music_cover);
        else
            AppUtils.loadAlbumArtInto(AppUtils.parseLongOrZero(song.getAlbumId()), ((ImageView)
                    holder.K(R.id.cover)), R.drawable.ic_music_cover);

        ((TextView) holder.K(com.dueeeke.videoplayer.R.id.title)).setText(song.getSongName());
        ((TextView) holder.K(R.id.content)).setText(song.getArtist());
        holder.J().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarrySky.with().playMusic(g(), g().indexOf(song));
            }
        });
        holder.K(R.id.content2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showSongMenu(activity, v, song);
            }
        });

        EqualizerView equalizerView = (EqualizerView) holder.K(R.id.equalizer_view);
        if (song.getSongId().equals(playingId)) {
            equalizerView.setVisibility(View.VISIBLE);
            equalizerView.animateBars();
        } else {
            if (equalizerView.isAnimating())
                equalizerView.stopBars();
            equalizerView.setVisibility(View.GONE);
        }
    }

    public void setPlayingId(String playId) {
        this.playingId = playId;
        notifyDataSetChanged();
    }
}
