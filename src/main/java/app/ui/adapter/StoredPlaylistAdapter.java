package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.AppUtils;
import app.media.playlist.TitledItem;

import c.z.a.a.a_2;
import c.z.a.a.c.c_2;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.util.List;

/**
 * The stored playlists: name, item count and the first item's cover. The row and its more button
 * carry the playlist as their tag when they reach the listeners.
 */
public class StoredPlaylistAdapter extends a_2<TitledItem> {
    public View.OnClickListener clickListener;
    public View.OnClickListener playlistClickListener;

    public StoredPlaylistAdapter(Context context, List<TitledItem> datas) {
        super(context, R.layout.layout_common_list_item, datas);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPlaylistClickListener(View.OnClickListener playlistClickListener) {
        this.playlistClickListener = playlistClickListener;
    }

    @Override
    public void n(c_2 holder, TitledItem item, int position) {
        holder.K(R.id.imageViewAdIcon).setVisibility(View.GONE);
        holder.K(R.id.media_duration).setVisibility(View.GONE);
        int count = item.getItems() == null ? 0 : item.getItems().size();
        String cover = "";
        if (count > 0) {
            Object first = item.getItems().get(0);
            cover = first instanceof VideoBean ? ((VideoBean) first).cover : ((SongInfo) first).getSongCover();
        }
        AppUtils.loadImageInto(cover, (ImageView) holder.K(R.id.media_thumb));
        ((TextView) holder.K(R.id.media_title)).setText(item.getSubtitle());
        TextView subtitle = holder.K(R.id.media_subtitle);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(mContext.getString(R.string.playlist_item_count, count));

        holder.J().setTag(item);
        holder.J().setOnClickListener(playlistClickListener);
        View more = holder.K(R.id.media_action);
        more.setVisibility(View.VISIBLE);
        more.setTag(item);
        more.setOnClickListener(clickListener);
    }
}
