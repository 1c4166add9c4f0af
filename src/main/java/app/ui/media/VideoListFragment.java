/*
 * Lists video folders from FolderBuilder.getVideoFolders() between a header view and a footer that
 * opens a file picker for one video. Loading runs as a background task at start and on each swipe
 * refresh; loadVideos hands any running task to MainThread.cancel first, and onDestroyView does
 * the same for the last one. A picked file returns through onActivityResult with request code 1001
 * and is played as a one-item playlist in VideoPlayerActivity.
 */
package app.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download.AppUtils;
import app.download.Logger;
import app.media.playlist.FolderBuilder;
import app.model.VideoPlaylist;
import app.ui.adapter.VideoAdapter;
import com.ess.filepicker.FilePicker;
import com.ess.filepicker.SelectCreator;
import common.task.BackgroundTask;
import common.task.MainThread;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import com.ess.filepicker.model.EssFile;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import me.yokeyword.fragmentation.SupportFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends SupportFragment {

    public RecyclerView recyclerView;
    /**
     * Backing list shared with VideoAdapter; its contents are replaced on each non-null load.
     */
    public ArrayList<VideoPlaylist> folders = new ArrayList<>();
    public SwipeRefreshLayout swipeRefresh;
    public View emptyHeader;

    public HeaderAndFooterWrapper adapter;

    /**
     * Latest load task, kept so it can be cancelled on reload or when the view is destroyed.
     */
    public BackgroundTask<ArrayList<VideoPlaylist>> loadTask;
    public static final String TAG = VideoListFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            MainThread.cancel(loadTask);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        // A pull of 200dp is needed before a refresh starts.
        swipeRefresh.setDistanceToTriggerSync(AppUtils.dpToPx(200.0F));
        int color = ContextCompat.getColor(App.appContext, R.color.theme_primary);
        swipeRefresh.setColorSchemeColors(color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        VideoAdapter folderAdapter = new VideoAdapter(_mActivity, R.layout.item_video, folders);
        adapter = new HeaderAndFooterWrapper(folderAdapter);

        // Inflated with the list as parent but not attached, so its layout params fit the list;
        // the wrapper shows it as the first row.
        emptyHeader = LayoutInflater.from(_mActivity).inflate(R.layout.adapter_video_empty_header, recyclerView, false);
        adapter.addHeaderView(emptyHeader);

        View footView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_ess_foot_bottom_tip, recyclerView, false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker accepts one file with one of the listed video extensions; 1001 is the
                // code onActivityResult checks.
                SelectCreator builder = FilePicker.from(_mActivity).chooseForMimeType();
                builder.setMaxCount(1);
                builder.setFileTypes("mp4", "mkv", "3gp", "rmvb", "rm", "flv", "f4v");
                builder.requestCode(1001);
                builder.start();
            }
        });

        adapter.addFootView(footView);
        recyclerView.setAdapter(adapter);
        // setRefreshing(true) does not call onRefresh, so the spinner is shown here and the first
        // load is started by hand.
        swipeRefresh.setRefreshing(true);
        loadVideos();

    }

    public final void loadVideos() {

        // Any earlier task goes to MainThread.cancel before it is replaced, so loadTask only ever holds the
        // latest one.
        if (loadTask != null) {
            MainThread.cancel(loadTask);
        }
        loadTask = new BackgroundTask<ArrayList<VideoPlaylist>>() {
            @Override
            public ArrayList<VideoPlaylist> doInBackground() throws InterruptedException {
                return FolderBuilder.getVideoFolders();
            }

            @Override
            public void onResult(ArrayList<VideoPlaylist> videoPlaylists) {

                // The spinner is turned off 500 ms after every result, a null one included, so a
                // failed load still stops it.
                MainThread.postDelayed(_mActivity, new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 500L);
                // A null result keeps the current folders on screen.
                if (videoPlaylists == null) {
                    return;
                }
                folders.clear();
                if (videoPlaylists != null) {
                    folders.addAll(videoPlaylists);
                }
                // The whole wrapper is notified, since the footer's position moves with the folder
                // count.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        };
        MainThread.execute(loadTask);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logInfo(TAG, "onActivityResult resultCode " + resultCode + " requestCode:: " + requestCode);
        // Only a successful result for the picker's code is handled; any other result is only
        // logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // The picker returns its choice under "extra_result_selection"; with a maximum of 1,
            // the first entry is the chosen file.
            List<EssFile> essFiles = intent.getParcelableArrayListExtra("extra_result_selection");
            EssFile file = essFiles.get(0);
            VideoBean videoBean = new VideoBean();
            // The id is the hash of the absolute path, so the same file always gets the same id,
            // though two paths can share one.
            videoBean.id = String.valueOf(file.getAbsolutePath().hashCode());
            videoBean.name = file.getName();
            videoBean.path = file.getAbsolutePath();
            ArrayList<VideoBean> videoList = new ArrayList<>();
            videoList.add(videoBean);
            VideoPlayerActivity.launchPlaylist(videoList, videoBean);
        }
    }
}
