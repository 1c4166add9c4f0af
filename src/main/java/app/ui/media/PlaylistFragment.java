/*
 * Lists the contents of one stored playlist, chosen by the id in the fragment's arguments.
 * loadItems() passes a BackgroundTask to MainThread.execute; the task's doInBackground runs
 * PlaylistDao.queryPlaylist, and its onResult refills the shared items list and places at most one
 * ad entry in the AdWrapperAdapter that wraps the inner PlaylistItemAdapter. The inner adapter
 * shows each entry as a video or a song and sends taps to the video player or to StarrySky.
 * EventBus registration in onViewCreated makes every PlaylistContentChangedEvent reload the list
 * until onDestroyView unregisters and hands any load task to MainThread.cancel.
 */
package app.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;
import ads.AdViewCache;
import app.download.AppUtils;
import app.download.AdWrapperAdapter;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PromoBanner;
import app.db.store.PlaylistDao;
import app.model2.PlaylistContentChangedEvent;

import com.facebook.ads.NativeAd;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import common.task.BackgroundTask;
import common.task.MainThread;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one stored playlist, with songs and videos mixed, and reloads it on every
 * PlaylistContentChangedEvent.
 */
public class PlaylistFragment extends SupportFragment {

    /**
     * Set from the arguments in onViewCreated before the first loadItems(), whose background query
     * reads it.
     */
    public String playlistId;
    public RecyclerView recyclerView;
    public AdWrapperAdapter adapter;

    /**
     * Owned by the fragment and handed by reference to PlaylistItemAdapter. onResult changes it in
     * place, and the row click handlers read it to build play lists.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Holds the newest load only, so onDestroyView and the next loadItems() know which task to
     * cancel.
     */
    public BackgroundTask<ArrayList<Object>> loadTask;

    /**
     * onViewCreated reads back "name" as the toolbar title and "id" as the key passed to PlaylistDao.
     */
    public static PlaylistFragment newInstance(String title, String id) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (loadTask != null) {
            MainThread.cancel(loadTask);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

        Toolbar toolbar = view.findViewById(R.id.main_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistFragment.this.pop();
            }
        });

        recyclerView = view.findViewById(R.id.song_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));

        // Because the inner adapter keeps the items list itself, later clears and additions need
        // only a notify, not a new adapter.
        adapter = new AdWrapperAdapter(new PlaylistItemAdapter(_mActivity, items));
        recyclerView.setAdapter(adapter);

        toolbar.setTitle(getArguments().getString("name"));
        playlistId = getArguments().getString("id");

        loadItems();
    }

    /**
     * Each call hands the previous task to MainThread.cancel and replaces it, so only the newest
     * loadTask stays referenced. doInBackground runs the query and onResult applies its result.
     */
    public final void loadItems() {

        if (loadTask != null) {
            MainThread.cancel(loadTask);
        }

        loadTask = new BackgroundTask<ArrayList<Object>>() {
            @Override
            public ArrayList<Object> doInBackground() throws InterruptedException {
                return PlaylistDao.queryPlaylist(playlistId);
            }

            @Override
            public void onResult(ArrayList<Object> result) {
                // Entries and ads are both cleared first, so a null result leaves an empty list
                // with no ad.
                items.clear();
                adapter.clearAds();
                if (result != null) {
                    // Lists with more than four entries get an ad view at position 2
                    NativeAd ad = AdManager.getNativeAd();
                    // A native ad comes first. Without one, the view from AdViewCache.get() is used,
                    // then PromoBanner when FeatureFlags allows it. Either way the ad lands at
                    // adapter position 2.
                    if (ad != null && result.size() > 4) {
                        adapter.clearAds();
                        adapter.insertAd(2, new AdWrapperAdapter.AdEntry(AdManager.createAdView(PlaylistFragment.this.getActivity(), ad), 2));
                    } else if (result.size() > 4) {
                        View itemView = AdViewCache.get();
                        if (itemView == null && FeatureFlags.hasAccess()) {
                            itemView = PromoBanner.inflateView(PlaylistFragment.this._mActivity);
                        }
                        if (itemView == null && FeatureFlags.hasAccess()) {
                            itemView = PromoBanner.inflateView(PlaylistFragment.this._mActivity);
                        }
                        if (itemView != null) {
                            adapter.clearAds();
                            adapter.insertAd(2, new AdWrapperAdapter.AdEntry(itemView, 2));
                        }
                    }

                    // The ad is placed before the entries are added. The wrapper keeps ads apart
                    // from items, so items holds only playlist entries.
                    items.addAll(result);
                }
                // The outer adapter is notified because it wraps PlaylistItemAdapter and holds the ad
                // entries.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        };

        MainThread.execute(loadTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(PlaylistContentChangedEvent event) {
        loadItems();
    }

    @Override
    public View onCreateView(LayoutInflater
 inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_playlist, null);
    }

    /**
     * Binds the mixed rows. An entry that is a VideoBean is treated as a video and any other entry
     * is cast to SongInfo, so the list must hold only those two kinds.
     */
    public class PlaylistItemAdapter extends CommonAdapter<Object> {

        public PlaylistItemAdapter(Context context, List<Object> data) {
            super(context, R.layout.layout_common_list_item, data);
        }

        @Override
        public void convert(ViewHolder holder, final Object item, int position) {

            holder.getView(R.id.imageViewAdIcon).setVisibility(View.GONE);

            String cover;
            boolean isVideo = item instanceof VideoBean;
            if (isVideo) {
                VideoBean video = (VideoBean) item;
                cover = video.cover;
                AppUtils.loadImageInto(cover, (ImageView) holder.getView(R.id.media_thumb));
            } else {
                SongInfo song = (SongInfo) item;
                // With a getAlbumId(), album art loads by that id; else getSongCover() serves as an
                // image source.
                if (!TextUtils.isEmpty(song.getAlbumId())) {
                    // An unparsable album id is turned into 0 by parseLongOrZero before the
                    // album-art lookup.
                    AppUtils.loadAlbumArtInto(AppUtils.parseLongOrZero(song.getAlbumId()), (ImageView) holder.getView(R.id.media_thumb), R.drawable.ic_audiotrack_white_md);
                } else {
                    cover = song.getSongCover();
                    AppUtils.loadImageInto(cover, (ImageView) holder.getView(R.id.media_thumb));
                }
            }

            TextView time = (TextView) holder.getView(R.id.media_duration);
            time.setVisibility(View.VISIBLE);

            // DMVideoBean is checked before the general video case because its duration is
            // multiplied by 1000 before formatting, so 95 becomes 95000. Other videos pass their
            // duration as it is, and songs hide the label.
            if (item instanceof DMVideoBean) {
                DMVideoBean video = (DMVideoBean) item;
                time.setText(AppUtils.formatTime(video.duration * 1000L));
            } else if (!isVideo) {
                time.setVisibility(View.GONE);
            } else {
                VideoBean video = (VideoBean) item;
                time.setText(AppUtils.formatTime(video.duration));
            }

            TextView title = (TextView) holder.getView(R.id.media_title);
            title.setText(isVideo ? ((VideoBean) item).name : ((SongInfo) item).getSongName());

            TextView subTitle = (TextView) holder.getView(R.id.media_subtitle);
            subTitle.setVisibility(View.GONE);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // YVideoBean and DMVideoBean entries open on their own at position 0. Any
                    // other video opens with every VideoBean in items as its play list, starting
                    // at the tapped one.
                    if (item instanceof VideoBean) {
                        if (item instanceof YVideoBean) {
                            VideoPlayerActivity.launchVideo((VideoBean) item, 0L);
                        } else if (item instanceof DMVideoBean) {
                            VideoPlayerActivity.launchDmVideo((DMVideoBean)item, 0L);
                        } else {
                            ArrayList<VideoBean> list = new ArrayList<>();
                            for (Object object : items) {
                                if (object instanceof VideoBean) {
                                    list.add((VideoBean) object);
                                }
                            }
                            VideoPlayerActivity.launchPlaylist(list, (VideoBean) item);
                        }
                    } else {
                        // Songs play as a queue of every SongInfo in items, in list order,
                        // starting at the tapped song's index in that filtered list. For example,
                        // items [video, songA, songB] give the queue [songA, songB] and index 1
                        // for songB.
                        ArrayList<SongInfo> songs = new ArrayList<>();
                        for (Object object : items) {
                            if (object instanceof SongInfo) {
                                songs.add((SongInfo) object);
                            }
                        }
                        StarrySky.with().playMusic(songs, songs.indexOf(item));
                    }
                }
            });

            holder.getView(R.id.media_action).setVisibility(View.VISIBLE);
            // The row menu offered depends on the entry kind: video entries get the video menu and
            // all others the song menu.
            holder.getView(R.id.media_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item instanceof VideoBean) {
                        AppUtils.showVideoMenu(PlaylistFragment.this._mActivity, view, (VideoBean) item);
                    } else {
                        AppUtils.showSongMenu(PlaylistFragment.this._mActivity, view, (SongInfo) item);
                    }
                }
            });
        }
    }

}
