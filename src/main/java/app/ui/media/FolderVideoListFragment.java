package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;
import app.download.AppUtils;

import com.facebook.ads.AdView;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

public class FolderVideoListFragment extends SupportFragment {

    // Filled by newInstance and cleared when the fragment is destroyed.
    public static ArrayList<VideoBean> videos = new ArrayList<>();
    // This instance's videos, copied from videos when newInstance creates it.
    public ArrayList<VideoBean> shownVideos = new ArrayList<>(videos);
    public AdView adView;

    /**
     * Videos go into the static list, not the bundle; only the title is stored under "name". The
     * new instance copies that list, so an instance still showing its own keeps it.
     */
    public static FolderVideoListFragment newInstance(String name, ArrayList<VideoBean> folderVideos) {
        videos.clear();
        videos.addAll(folderVideos);
        FolderVideoListFragment fragment = new FolderVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the song-list layout, which must also hold adContainer, toolbar_id and
        // recyclerView.
        return inflater.inflate(R.layout.fragment_song_list2, null);
    }

    @Override
    public void onDestroyView() {
        // videos is static, but every instance shows its own copy, so no screen loses its rows.
        // Only the banner held in adView is destroyed.
        super.onDestroyView();
        videos.clear();
        if (null != adView) {
            adView.destroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout frameLayout = view.findViewById(R.id.adContainer);
        // Emptying the container first keeps a repeated onViewCreated from stacking banners. adView then
        // refers only to the newest one.
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.addView(adView = AdManager.loadBanner(_mActivity, "YOUR_BANNER_PLACEMENT_ID"));
        String name = getArguments().getString("name");
        Toolbar toolbar = view.findViewById(R.id.toolbar_id);
        toolbar.setTitle(name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        // The adapter gets this instance's copy, so clearing videos leaves the rows as they are.
        recyclerView.setAdapter(new CommonAdapter<VideoBean>(_mActivity, R.layout.viewpager_video_item_grid_custom, shownVideos) {
            @Override
            public void convert(ViewHolder holder, final VideoBean video, int position) {
                // Rows are recycled, so every bind sets the visibility of corner, playTime,
                // subtitle and video_more again.
                holder.getView(R.id.corner).setVisibility(View.GONE);
                AppUtils.loadImageInto(video.cover, (ImageView) holder.getView(R.id.iv_thumbnail));
                TextView durationView = holder.getView(R.id.playTime);
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(AppUtils.formatTime(video.duration));
                ((TextView) holder.getView(R.id.title)).setText(video.name);
                ((TextView) holder.getView(R.id.subtitle)).setVisibility(View.GONE);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The player gets this screen's whole list plus the tapped item, not only
                        // that item.
                        VideoPlayerActivity.launchPlaylist(shownVideos, video);
                    }
                });
                holder.getView(R.id.video_more).setVisibility(View.VISIBLE);
                holder.getView(R.id.video_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.showVideoMenu(_mActivity, view, video);
                    }
                });
            }
        });
    }
}
