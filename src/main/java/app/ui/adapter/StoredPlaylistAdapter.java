/*
 * Binds the stored playlists into rows that show the title, item count and a cover taken from the
 * first item. The row and its more button both carry the playlist as their tag, so one shared
 * listener for each kind of click can find which playlist was tapped. The listeners are read at
 * bind time, so they must be set before the rows are bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.AppUtils;
import app.media.playlist.TitledItem;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.util.List;

/**
 * The stored playlists: name, item count and the first item's cover. The row and its more button
 * carry the playlist as their tag when they reach the listeners.
 */
public class StoredPlaylistAdapter extends CommonAdapter<TitledItem> {
    /**
     * Handles the more button.
     */
    public View.OnClickListener clickListener;
    /**
     * Handles a tap on the row itself.
     */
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
    public void convert(ViewHolder holder, TitledItem item, int position) {
        // The shared list layout's ad icon and duration are hidden because they do not apply to a
        // playlist.
        holder.getView(R.id.imageViewAdIcon).setVisibility(View.GONE);
        holder.getView(R.id.media_duration).setVisibility(View.GONE);
        // A playlist whose item list is null counts as 0 items.
        int count = item.getItems() == null ? 0 : item.getItems().size();
        String cover = "";
        // An empty playlist keeps the empty cover string.
        if (count > 0) {
            Object first = item.getItems().get(0);
            // The first item must be a VideoBean or a SongInfo; any other type fails the SongInfo
            // cast.
            cover = first instanceof VideoBean ? ((VideoBean) first).cover : ((SongInfo) first).getSongCover();
        }
        AppUtils.loadImageInto(cover, (ImageView) holder.getView(R.id.media_thumb));
        ((TextView) holder.getView(R.id.media_title)).setText(item.getSubtitle());
        TextView subtitle = holder.getView(R.id.media_subtitle);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(mContext.getString(R.string.playlist_item_count, count));

        // The tag is what lets a shared listener learn which playlist was clicked.
        holder.getConvertView().setTag(item);
        // A listener set after this row was bound does not reach it until the row is bound again.
        holder.getConvertView().setOnClickListener(playlistClickListener);
        View more = holder.getView(R.id.media_action);
        more.setVisibility(View.VISIBLE);
        more.setTag(item);
        more.setOnClickListener(clickListener);
    }
}
