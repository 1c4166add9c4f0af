/*
 * Serves either as a paged search list or as a bare host for a playlist player, chosen by whether
 * arguments were set. The paging state is a MediaSearcher, whose cursor marks the next page, plus
 * hasMorePages, which is set after each fetch. In the player role the view is a plain FrameLayout,
 * and onViewCreated adds a PlayerFragment to it with the seek time taken from the arguments.
 */
package app.ui.media;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.recycler.holder.ItemViewHolder;

import app.download.AppUtils;
import app.music.search.MediaSearcher;
import app.ui.PlayerFragment;

import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One name, two roles, as the code uses it. As the search screen's video tab (SearchPagerAdapter,
 * with access) it searches the extractor's video service page by page, and a row opens the video.
 * Made by newInstance it is VideoPlayerActivity's player for the local playlist, played by a
 * PlayerFragment inside it.
 */
public class VideoFragment extends BaseSearchFragment<YVideoBean> {

    /**
     * resetPaging replaces this searcher rather than clearing it, so a new query starts with no
     * cursor.
     */
    public MediaSearcher searcher = new MediaSearcher();
    public boolean hasMorePages;

    /**
     * Any arguments mark the instance as a player, so only this factory sets them; seektime is
     * passed on to the PlayerFragment.
     */
    public static VideoFragment newInstance(long seekTime) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putLong("seektime", seekTime);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isPlayer() {
        return getArguments() != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!isPlayer()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The id lets the child transaction in onViewCreated find this container.
        FrameLayout playerHost = new FrameLayout(inflater.getContext());
        playerHost.setId(R.id.player_host);
        return playerHost;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // In the player role the base class's view setup is skipped.
        if (!isPlayer()) {
            super.onViewCreated(view, savedInstanceState);
        } else if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.player_host, PlayerFragment.newPlaylistInstance(getArguments().getLong("seektime")))
                    .commit();
        }
    }

    @Override
    public void resetPaging() {
        searcher = new MediaSearcher();
        hasMorePages = false;
    }

    @Override
    public boolean hasNextPage() {
        return hasMorePages;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_dailymotion_item;
    }

    /**
     * The searcher keeps the next page's cursor: none yet means the first page, none after a page
     * means the last.
     */
    @Override
    public Pair<Boolean, ArrayList<YVideoBean>> fetchPage() {
        // Example: a fresh searcher has no cursor, so the first call reports a first page. If the
        // service returns a cursor, hasMorePages turns true and the next call reports a later
        // page, until a call leaves the cursor null.
        boolean isFirstPage = searcher.videoCursor == null;
        ArrayList<YVideoBean> videos = searcher.searchVideos(query);
        hasMorePages = searcher.videoCursor != null;
        // hasMorePages is updated even when the search returns null and null is passed back.
        return videos == null ? null : new Pair<>(isFirstPage, videos);
    }

    @Override
    public void bindItem(List<YVideoBean> dataList, ItemViewHolder holder, YVideoBean video, int position) {
        // Rows are recycled, so each bind sets the visibility of video_image_more, time and menu
        // again.
        holder.getView(R.id.video_image_more).setVisibility(View.GONE);
        AppUtils.loadImageInto(video.cover, (ImageView) holder.getView(R.id.video_cover));
        TextView timeView = holder.getView(R.id.time);
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(AppUtils.formatTime(video.duration));
        ((TextView) holder.getView(R.id.music_name)).setText(video.name);
        ((TextView) holder.getView(R.id.singer_name)).setText(video.uploaderName);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts at position 0.
                VideoPlayerActivity.launchVideo(video, 0L);
            }
        });
        holder.getView(R.id.menu).setVisibility(View.VISIBLE);
        holder.getView(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showVideoMenu(activity, v, video);
            }
        });
    }
}
