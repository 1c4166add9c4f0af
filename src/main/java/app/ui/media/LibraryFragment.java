/*
 * Shows the library screen: a RecyclerView of stored playlists under a single header row that
 * summarises cached media and holds a create-playlist button. onViewCreated registers with
 * EventBus, builds the adapter chain StoredPlaylistAdapter, HeaderAndFooterWrapper,
 * AdWrapperAdapter, and then starts both data loads. Playlists are read off the main thread in
 * onPlaylistChanged and copied into the shared items list on the main thread. The header is filled
 * by refreshHeader, which queries on the background handler, stores the videos and songs fields
 * and updates the header views in a UI runnable. Media events call refreshHeader again.
 */
package app.ui.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.store.CachedMediaDao;
import app.db.store.DownloadDao;
import app.db.store.PlaylistDao;
import app.db.store.PlaylistListDao;
import app.download.AppUtils;
import app.download.AdWrapperAdapter;
import app.media.playlist.TitledItem;
import app.model.PlayItem;
import app.model2.MediaChangedEvent;
import app.model2.MediaRefreshEvent;
import app.model2.PlaylistChangedEvent;
import app.playlist.dialog.CreatePlaylistDialog;
import app.ui.adapter.StoredPlaylistAdapter;

import common.task.MainThread;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends SupportFragment {
    /**
     * Backing list shared with StoredPlaylistAdapter by reference; it is refilled in place only on
     * the main thread, in onPlaylistChanged, and then notifyDataSetChanged is called.
     */
    public List<TitledItem> items = new ArrayList<>();
    /**
     * Written by refreshHeader on the background handler and read in its UI runnable and in the
     * more-menu click, hence volatile; it stays null until the first background pass completes, so
     * the menu can receive null.
     */
    public volatile ArrayList<VideoBean> videos;
    public volatile ArrayList<SongInfo> songs;
    public ImageView coverImage;
    public TextView summaryText;
    public View filesRow;
    public RecyclerView recyclerView;
    public AdWrapperAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so events stop reaching this fragment once
        // the views its handlers touch are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the PlaylistChangedEvent posted further down in this method, or this
        // fragment would miss its own initial playlist load.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        StoredPlaylistAdapter playlistAdapter = new StoredPlaylistAdapter(_mActivity, items);
        playlistAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its TitledItem as the view tag, and both row listeners
                // read it back from there.
                TitledItem item = (TitledItem) v.getTag();
                AppUtils.showPlaylistMenu(_mActivity, v, item);
            }
        });
        playlistAdapter.setPlaylistClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitledItem item = (TitledItem) v.getTag();
                // The playlist screen is started with the item's subtitle first and its title
                // second, in the order newInstance takes them.
                _mActivity.getTopFragment().extraTransaction()
                  .start(PlaylistFragment.newInstance(item.getSubtitle(), item.getTitle()));
            }
        });

        HeaderAndFooterWrapper headerAdapter = new HeaderAndFooterWrapper(playlistAdapter);

        View header = LayoutInflater.from(_mActivity).inflate(R.layout.item_category, recyclerView, false);
        filesRow = header.findViewById(R.id.icon_layout);
        // Stays hidden until refreshHeader finds cached media or downloads to show.
        filesRow.setVisibility(View.GONE);
        filesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark-read call on CachedMediaDao goes to the background handler, and
                // navigation starts at once without waiting for it.
                MainThread.getBackgroundHandler()
                  .post(new Runnable() {
                      @Override
                      public void run() {
                          CachedMediaDao.markAllRead();
                      }
                  });
                _mActivity.getTopFragment()
                  .extraTransaction()
                  .start(new MediaListFragment());
            }
        });

        View moreView = header.findViewById(R.id.more_menu);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showVideoListMenu(_mActivity, v, videos);
            }
        });
        header.findViewById(R.id.icon)
          .setVisibility(View.VISIBLE);
        coverImage = header.findViewById(R.id.cover_image);
        TextView title = header.findViewById(R.id.title);
        title.setText(R.string.file);
        summaryText = header.findViewById(R.id.summary_text);

        View btnAddPlaylist = header.findViewById(R.id.create_playlist_button);
        btnAddPlaylist.setVisibility(View.VISIBLE);
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePlaylistDialog.newInstance()
                  .show(getChildFragmentManager(), "CREATE_PLAYLIST");
            }
        });
        headerAdapter.addHeaderView(header);

        // Outermost wrapper; onPlaylistChanged notifies through recyclerView.getAdapter(), which
        // returns this one.
        adapter = new AdWrapperAdapter(headerAdapter);
        recyclerView.setAdapter(adapter);
        // for initial update playlists
        EventBus.getDefault()
          .post(new PlaylistChangedEvent());
        // for initial update here
        refreshHeader();
    }

    /**
     * Has three outcomes: if media is found, the header shows a count summary; if there is no
     * media but there are downloads, it shows the first download's cover with no summary; if there
     * is neither, the header is hidden. Queries run on the background handler, and only the UI
     * runnables touch views.
     */
    public final void refreshHeader() {
        MainThread.getBackgroundHandler()
          .post(new Runnable() {
              @Override
              public void run() {
                  videos = CachedMediaDao.queryCachedVideos(App.appContext);
                  songs = CachedMediaDao.queryCachedSongs(App.appContext);
                  // The downloads fallback runs only when videos and songs are both null or empty;
                  // if either has entries, control falls through to the summary runnable below.
                  if (videos == null || videos.size() == 0) {
                      if (songs == null || songs.size() == 0) {
                          final ArrayList<PlayItem> downloads = DownloadDao.queryAll();
                          MainThread.runOnUi(_mActivity, new Runnable() {
                              @Override
                              public void run() {
                                  if (downloads != null && downloads.size() > 0) {
                                      filesRow.setVisibility(View.VISIBLE);
                                      // The cover comes from the first download's videoBean when
                                      // that is set, and otherwise from its songInfo.
                                      AppUtils.loadImageInto(downloads.get(0).videoBean != null ? downloads.get(0).videoBean.cover : downloads.get(0).songInfo.getSongCover(),
                                        coverImage);
                                      summaryText.setVisibility(View.GONE);
                                  } else {
                                      filesRow.setVisibility(View.GONE);
                                  }
                              }
                          });
                          return;
                      }
                  }

                  MainThread.runOnUi(_mActivity, new Runnable() {
                      @Override
                      public void run() {
                          // The cover is the first video's cover, or else the first song's cover
                          // if the image is still empty. With 3 videos and 2 songs the text reads
                          // "3 " + videos string + " 2 " + recording string; with 3 videos only,
                          // it reads "3 " + videos string.
                          String image = "";
                          int videoNum = 0;
                          int musicNum = 0;
                          if (videos != null && videos.size() > 0) {
                              image = videos.get(0).cover;
                              videoNum = videos.size();
                          }
                          if (songs != null) {
                              if (TextUtils.isEmpty(image) && songs.size() > 0) {
                                  image = songs.get(0).getSongCover();
                              }
                              musicNum = songs.size();
                          }

                          filesRow.setVisibility(View.VISIBLE);
                          AppUtils.loadImageInto(image, coverImage);
                          if (videoNum > 0 && musicNum > 0) {
                              summaryText.setText(videoNum +
                                " " +
                                App.appContext.getString(R.string.videos) +
                                " " +
                                musicNum +
                                " " +
                                App.appContext.getString(R.string.recording));
                          } else if (videoNum > 0) {
                              summaryText.setText(videoNum +
                                " " +
                                App.appContext.getString(R.string.videos));
                          } else if (musicNum > 0) {
                              summaryText.setText(musicNum +
                                " " +
                                App.appContext.getString(R.string.recording));
                          } else {
                              // Both counts can be zero here only if a later refreshHeader pass
                              // reassigned the volatile fields after the check above.
                              summaryText.setText("");
                          }

                          summaryText.setVisibility(View.VISIBLE);
                      }
                  });
              }
          });
    }

    /**
     * ThreadMode.BACKGROUND keeps this off the main thread, so the lists and each list's items are
     * loaded here, one PlaylistDao query per list, before anything reaches the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlaylistChanged(PlaylistChangedEvent event) {
        final ArrayList<TitledItem> lists = PlaylistListDao.queryAllLists();
        if (lists != null) {
            for (TitledItem item : lists) {
                ArrayList<Object> playlistItems = PlaylistDao.queryPlaylist(item.getTitle());
                item.setItems(playlistItems);
            }
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached between posting and running; returning early
                // then keeps the adapter of a removed view untouched.
                if (!isAdded()) {
                    return;
                }
                // The list is cleared even when lists is null, so a query that returns null
                // empties the shown playlists.
                items.clear();
                if (lists != null) {
                    items.addAll(lists);
                }
                recyclerView.getAdapter()
                  .notifyDataSetChanged();
            }
        });
    }

    /**
     * Both media events rerun the whole header refresh; neither reads anything from its event
     * object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaChanged(MediaChangedEvent event) {
        refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaRefresh(MediaRefreshEvent event) {
        refreshHeader();
    }
}
