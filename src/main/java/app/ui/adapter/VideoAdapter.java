/*
 * Binds each video folder row from its VideoPlaylist and opens FolderVideoListFragment with that
 * folder's name and videos on tap.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.VideoPlaylist;
import app.ui.media.FolderVideoListFragment;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.welvabex.musicplayer.videoplayer.R;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Video folders: name and video count; a tap opens the folder's videos.
 */
public class VideoAdapter extends CommonAdapter<VideoPlaylist> {

    /**
     * The row layout must contain title and subtitle views, because convert looks up both.
     */
    public VideoAdapter(Context context, int layoutId, List<VideoPlaylist> datas) {
        super(context, layoutId, datas);
    }

    /**
     * A folder whose videos list is null shows a count of 0 instead of failing.
     */
    @Override
    public void convert(ViewHolder holder, final VideoPlaylist folder, int position) {
        ((TextView) holder.getView(R.id.title)).setText(folder.name);
        ((TextView) holder.getView(R.id.subtitle)).setText(mContext.getString(R.string.video_count,
                folder.videos == null ? 0 : folder.videos.size()));
        // The context must be a SupportActivity; the folder screen is pushed on top of its current
        // top fragment and shares the folder's video list.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SupportActivity) mContext).getTopFragment().extraTransaction().start(FolderVideoListFragment.newInstance(folder.name, folder.videos));
            }
        });
    }
}
