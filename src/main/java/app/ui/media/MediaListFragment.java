/*
 * Shows one list that mixes download tasks, cached videos and cached songs, with a banner in its
 * own container and, for longer lists, an ad row. The DAO queries run off the main thread and
 * store their results in the volatile list fields. updateList then rebuilds items on the main
 * thread and notifies the ad-wrapping adapter. Loads happen on resume and whenever the download or
 * cached-media tables change, and the content observers are dropped on pause. Three item delegates
 * pick rows by object type and route taps to music playback, the video player or the task
 * controls.
 */
package app.ui.media;

import android.database.ContentObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.db.store.CachedMediaDao;
import app.db.store.CachedMediaTable;
import app.db.store.DownloadDao;
import app.db.store.DownloadTable;
import app.download.AppUtils;
import app.download.DownloadHelper;
import app.download.AdWrapperAdapter;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PromoBanner;
import app.model.PlayItem;

import core.base.ui.BaseFragment;

import ads.AdManager;
import ads.AdViewCache;
import com.lzx.starrysky.StarrySky;
import lib.recycler.adapter.base.MultiTypeAdapter;
import lib.recycler.adapter.base.item.ItemDelegate;
import lib.recycler.adapter.base.item.ItemViewHolder;
import common.task.MainThread;

import com.facebook.ads.AdView;
import com.lzx.starrysky.SongInfo;
import com.rating.RatingActivity;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class MediaListFragment extends BaseFragment {
    public View emptyView;
    public AdView adView;
    public RecyclerView recyclerView;

    /**
     * Written by background tasks and read on the main thread in updateList, and volatile makes
     * each new list reference visible across those threads. Each list stays null until its first
     * query finishes.
     */
    public volatile ArrayList<PlayItem> taskList;
    public volatile ArrayList<VideoBean> videoList;
    public volatile ArrayList<SongInfo> songList;

    public AdWrapperAdapter adapter;
    /**
     * Backing list shared with the MultiTypeAdapter. Only updateList changes it, on the main
     * thread, in the order tasks, videos, songs.
     */
    public ArrayList<Object> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any earlier banner is cleared before the new one is added, so the container holds a
        // single banner.
        FrameLayout bannerContainer = view.findViewById(R.id.layoutAdContainer);
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.VISIBLE);
        adView = AdManager.loadBanner(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
        bannerContainer.addView(adView);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tab_media_list);
        toolbar.setNavigationIcon(R.drawable.modern_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // May be absent from the layout, and updateList null-checks it before each use.
        emptyView = view.findViewById(R.id.btnEmptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Each delegate claims rows by the runtime type of the item, so PlayItem, SongInfo and
        // VideoBean rows never overlap.
        MultiTypeAdapter<Object> multiTypeAdapter = new MultiTypeAdapter<>(activity, items);
        multiTypeAdapter.addDelegate(new TaskItemBinder());
        multiTypeAdapter.addDelegate(new SongItemBinder());
        multiTypeAdapter.addDelegate(new VideoItemBinder());
        // The wrapper sits between the RecyclerView and the item adapter, so ad rows can be
        // inserted and cleared without touching items.
        adapter = new AdWrapperAdapter(multiTypeAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        // With notifyForDescendants false, only changes notified on these exact URIs wake the
        // observers.
        App.appContext.getContentResolver().registerContentObserver(DownloadTable.CONTENT_URI, false, videoObserver);
        App.appContext.getContentResolver().registerContentObserver(CachedMediaTable.CONTENT_URI, false, audioObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observers are off while paused, and the full reload in onResume picks up any changes
        // made in that time.
        App.appContext.getContentResolver().unregisterContentObserver(videoObserver);
        App.appContext.getContentResolver().unregisterContentObserver(audioObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload that also rebuilds the ad row, since it ends in updateList(false).
        loadMediaLists();
        App.appContext.getContentResolver().registerContentObserver(DownloadTable.CONTENT_URI, false, videoObserver);
        App.appContext.getContentResolver().registerContentObserver(CachedMediaTable.CONTENT_URI, false, audioObserver);
    }

    public final void loadMediaLists() {
        // The three queries run together off the main thread, and updateList then hands the
        // display work to the main thread.
        MainThread.runAsync(new Runnable() {
            @Override
            public void run() {
                taskList = DownloadDao.queryAll();
                videoList = CachedMediaDao.queryCachedVideos(App.appContext);
                songList = CachedMediaDao.queryCachedSongs(App.appContext);
                updateList(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is still null if onViewCreated never ran, so the check skips the destroy call.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * A null Handler means onChange runs on whatever thread delivers the notification, so
     * onMediaChanged reposts the work through MainThread's background handler.
     */
    public ContentObserver audioObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Registered on the cached-media table, so a change there re-queries videos and songs
            // and rebuilds the ad row.
            onMediaChanged(false);
        }
    };

    /**
     * Registered on the download table, so each change refreshes only taskList and keeps the
     * current ad rows.
     */
    public ContentObserver videoObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onMediaChanged(true);
        }
    };

    /**
     * With pushDownloadsOnly true, only taskList is re-queried. With false, the video and song
     * lists are re-queried and the ad row is rebuilt. The queries run one at a time on the
     * background thread; updateList shows their result on the main thread.
     */
    public final void onMediaChanged(final boolean pushDownloadsOnly) {
        MainThread.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                if (pushDownloadsOnly) {
                    taskList = DownloadDao.queryAll();
                } else {
                    videoList = CachedMediaDao.queryCachedVideos(App.appContext);
                    songList = CachedMediaDao.queryCachedSongs(App.appContext);
                }
                updateList(pushDownloadsOnly);
            }
        });
    }

    public final void updateList(final boolean pushDownloadsOnly) {
        MainThread.runOnUi(this, new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the fragment is detached or before its view
                // exists, and in that case nothing is touched.
                if (!isAdded() || recyclerView == null) {
                    return;
                }

                // Rebuilt from scratch each time, so a null or empty list simply adds no rows.
                items.clear();

                if (taskList != null && taskList.size() > 0) {
                    items.addAll(taskList);
                }

                if (videoList != null && videoList.size() > 0) {
                    items.addAll(videoList);
                }

                if (songList != null && songList.size() > 0) {
                    items.addAll(songList);
                }

                // Runs on every rebuild that has at least one song, including rebuilds triggered
                // only by download changes.
                if (songList != null && songList.size() > 0)
                    RatingActivity.show(App.appContext, null, App.appContext.getString(R.string.key_local_music));

                // For example, three null lists give zero items and the empty view is shown, while
                // a single task hides it.
                if (items.size() == 0) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                }

                if (!pushDownloadsOnly) {
                    // Old ad rows are removed first, so repeated rebuilds never stack ads.
                    adapter.clearAds();
                    // An ad row is only inserted when the list has more than four entries
                    View promoBanner = AdManager.getPromoView(activity);
                    // The first available view is used: the promo view, then a cached view, then a
                    // newly inflated PromoBanner, the last only with feature access. The values 33
                    // and 2 go to insertAd as they stand. For example, five items and a promo view
                    // give one ad row, while four items give none.
                    if (promoBanner != null && items.size() > 4) {
                        adapter.insertAd(33, new AdWrapperAdapter.AdEntry(promoBanner, 2));
                    } else if (items.size() > 4) {
                        View faceBanner = AdViewCache.get();
                        if (faceBanner == null && FeatureFlags.hasAccess()) {
                            faceBanner = PromoBanner.inflateView(activity);
                        }
                        if (faceBanner != null) {
                            adapter.insertAd(33, new AdWrapperAdapter.AdEntry(faceBanner, 2));
                        }
                    }
                }

                // Notifies the wrapper adapter, which covers both the item rows and any ad rows.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a download task row with a cover, a name, the progress values, a status line chosen
     * from state, and a popup with start, pause and delete actions.
     */
    public class TaskItemBinder implements ItemDelegate<Object> {

        @Override
        public boolean isForItem(Object item, int position) {
            return item instanceof PlayItem;
        }

        @Override
        public int getLayoutId() {
            return R.layout.playlist_item;
        }

        @Override
        public void bind(final ItemViewHolder holder, Object item, int position) {
            final PlayItem playItem = (PlayItem) item;
            ImageView coverImage = holder.findView(R.id.ivCover);
            // Cover and name come from videoBean when it is set and from songInfo otherwise, so
            // every task needs at least one of them non-null.
            AppUtils.loadImageInto(playItem.videoBean == null ? playItem.songInfo.getSongCover() : playItem.videoBean.cover, coverImage);
            if (playItem.videoBean != null) {
                ((TextView) holder.findView(R.id.tvName)).setText(playItem.videoBean.name);
            } else {
                ((TextView) holder.findView(R.id.tvName)).setText(playItem.songInfo.getSongName());
            }

            ProgressBar progressBar = holder.findView(R.id.progressBar);
            // Both values are percentages of endTime. For startTime 30 and endTime 100, the
            // secondary progress is 30 and the primary is 10. While endTime is 0 both are 0.
            progressBar.setMax(100);
            progressBar.setProgress(playItem.endTime == 0 ? 0 : (int) (((playItem.startTime * 1.0f / 3) / (playItem.endTime * 1.0f)) * 100));
            progressBar.setSecondaryProgress(playItem.endTime == 0 ? 0 : (int) (((playItem.startTime * 1.0f) / (playItem.endTime * 1.0f)) * 100));
            ((TextView) holder.findView(R.id.tvProgress)).setText(progressBar.getProgress() + "%");

            TextView tvSpeed = holder.findView(R.id.tvSpeed);
            TextView tvSize = holder.findView(R.id.tvSize);
            // The state codes map to labels: -2 paused, 6 downloading, 0 or 1 waiting, and -1
            // failed. Any other state shows the speed and size lines built from count.
            if (playItem.state == -2) {
                tvSpeed.setText(R.string.paused);
                tvSize.setVisibility(View.GONE);
            } else if (playItem.state == 6) {
                tvSpeed.setText(R.string.downloading);
                tvSize.setVisibility(View.GONE);
            } else if (playItem.state == 1 || playItem.state == 0) {
                tvSpeed.setText(R.string.waiting);
                tvSize.setVisibility(View.GONE);
            } else if (playItem.state == -1) {
                tvSpeed.setText(R.string.fail);
                tvSize.setVisibility(View.GONE);
            } else {
                if (playItem.count != 0) {
                    // For example, count 300 gives speed 100, shown as a formatted 102400 bytes,
                    // and a size of 200, shown as 204800 bytes. Because this is integer division,
                    // count 2 gives speed 0.
                    int speed = playItem.count / 3;
                    tvSpeed.setText(String.format(getString(R.string.key_speed), AppUtils.formatFileSize(speed * 1024)));
                    tvSize.setText(String.format(getString(R.string.key_total_size), AppUtils.formatFileSize((playItem.count - speed) * 1024)));
                    tvSize.setVisibility(View.VISIBLE);
                } else {
                    tvSpeed.setText("0KB/s");
                    tvSize.setVisibility(View.GONE);
                }
            }
            // The popup is built on each tap, so its start or pause choice reflects the state of
            // the playItem captured when the row was bound.
            holder.setOnClickListener(R.id.ivStatus, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final PopupMenu popupMenu = new PopupMenu(activity, v);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_task, popupMenu.getMenu());

                    // Only paused (-2) or failed (-1) tasks offer start, and every other state
                    // offers pause. Delete is left as the menu resource defines it.
                    if (playItem.state == -2 || playItem.state == -1) {
                        popupMenu.getMenu().findItem(R.id.action_start).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.action_pause).setVisible(false);
                    } else {
                        popupMenu.getMenu().findItem(R.id.action_start).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.action_pause).setVisible(true);
                    }

                    popupMenu.show();

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_start:
                                    DownloadHelper.startTask(playItem);
                                    break;
                                case R.id.action_pause:
                                    DownloadHelper.pauseTask(playItem);
                                    break;
                                case R.id.action_delete:
                                    // The task work runs only after the user confirms, and off the
                                    // main thread. It pauses, then restarts, then deletes the row
                                    // keyed by playItem.position, in that order.
                                    AppUtils.showConfirmDialog(activity, new Runnable() {
                                        @Override
                                        public void run() {
                                            MainThread.runAsync(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DownloadHelper.pauseTask(playItem);
                                                    DownloadHelper.restartTask(playItem);
                                                    DownloadDao.deleteById(playItem.position);
                                                }
                                            });
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });

                }
            });
        }
    }

    /**
     * Binds a cached video row in the shared song layout, with a title, the uploader, a cover, a
     * movie icon and a popup button.
     */
    public class VideoItemBinder implements ItemDelegate<Object> {

        @Override
        public boolean isForItem(Object item, int position) {
            return item instanceof VideoBean;
        }

        @Override
        public int getLayoutId() {
            return R.layout.song_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            final VideoBean videoBean = (VideoBean) item;

            final TextView name = holder.findView(R.id.text1);
            name.setText(videoBean.name);

            TextView desc = holder.findView(R.id.text2);
            desc.setText(videoBean.uploaderName);

            ImageView cover = holder.findView(R.id.icon1);
            AppUtils.loadImageInto(videoBean.cover, cover);

            // This icon id comes from the video player library's resources, and the row shows it
            // while hiding icon2.
            holder.findView(com.dueeeke.videoplayer.R.id.icon).setVisibility(View.VISIBLE);
            ((ImageView) holder.findView(com.dueeeke.videoplayer.R.id.icon)).setImageResource(R.drawable.ic_local_movies_white_24px);

            holder.findView(R.id.icon2).setVisibility(View.GONE);
            holder.findView(R.id.btnPopup).setVisibility(View.VISIBLE);
            holder.findView(R.id.btnPopup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showLocalVideoMenu(activity, v, videoBean);
                }
            });


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player with the whole of videoList, starting at the tapped video.
                    // The list used is whatever the last query stored.
                    VideoPlayerActivity.launchPlaylist(videoList, videoBean);
                }
            });
        }
    }

    /**
     * Binds a cached song row in the same layout as the videos, with a forward-arrow icon in place
     * of the movie icon.
     */
    public class SongItemBinder implements ItemDelegate<Object> {

        @Override
        public boolean isForItem(Object item, int position) {
            return item instanceof SongInfo;
        }

        @Override
        public int getLayoutId() {
            return R.layout.song_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            final SongInfo song = (SongInfo) item;
            holder.findView(R.id.icon2).setVisibility(View.GONE);
            holder.findView(com.dueeeke.videoplayer.R.id.icon).setVisibility(View.VISIBLE);
            ((ImageView) holder.findView(com.dueeeke.videoplayer.R.id.icon)).setImageResource(R.drawable.btn_arrow_forward);
            ((TextView) holder.findView(R.id.text1)).setText(song.getSongName());
            ((TextView) holder.findView(R.id.text2)).setText(song.getArtist());
            AppUtils.loadImageInto(song.getSongCover(), (ImageView) holder.findView(R.id.icon1));
            holder.findView(R.id.btnPopup).setVisibility(View.VISIBLE);
            holder.findView(R.id.btnPopup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showLocalSongMenu(activity, v, song);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row starts playback of this song through StarrySky, while the
                    // popup button opens the local song menu instead.
                    StarrySky.with().playMusicByInfo(song);
                }
            });
        }
    }
}
