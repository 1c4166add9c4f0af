package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.VideoPlaylist;
import app.ui.media.FolderVideoListFragment;

import c.z.a.a.a_2;
import c.z.a.a.c.c_2;

import com.welvabex.musicplayer.videoplayer.R;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Video folders: name and video count; a tap opens the folder's videos.
 */
public class VideoAdapter extends a_2<VideoPlaylist> {

    public VideoAdapter(Context context, int layoutId, List<VideoPlaylist> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void n(c_2 holder, final VideoPlaylist folder, int position) {
        ((TextView) holder.K(R.id.title)).setText(folder.name);
        ((TextView) holder.K(R.id.subtitle)).setText(mContext.getString(R.string.video_count,
                folder.videos == null ? 0 : folder.videos.size()));
        holder.J().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SupportActivity) mContext).getTopFragment().extraTransaction().start(FolderVideoListFragment.newInstance(folder.name, folder.videos));
            }
        });
    }
}
