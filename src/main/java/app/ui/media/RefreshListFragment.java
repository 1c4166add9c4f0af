/*
 * Shows music folders in a pull-to-refresh list. Each load, whether from onViewCreated or a swipe,
 * cancels any previous task, builds the folders with FolderBuilder.getMusicFolders on a
 * BackgroundTask and copies the result into the items list shared with PlaylistAdapter. loadTask
 * holds the latest task so that onDestroyView and the next load can cancel it.
 */
package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download.AppUtils;
import app.media.playlist.FolderBuilder;
import app.model.Playlist;
import app.ui.adapter.PlaylistAdapter;

import androidx.core.content.ContextCompat;

import common.task.BackgroundTask;
import common.task.MainThread;

import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

public class RefreshListFragment extends SupportFragment {
    public RecyclerView listView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Only the newest task is kept here; the older one is cancelled before it is replaced.
     */
    public BackgroundTask<ArrayList<Playlist>> loadTask;
    public ArrayList<Playlist> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_list, null);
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
        // Raises the pull distance needed to start a refresh to 200 dp.
        swipeRefresh.setDistanceToTriggerSync(AppUtils.dpToPx(200.0F));
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(App.appContext, R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        listView = view.findViewById(R.id.refresh_list);
        listView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        PlaylistAdapter adapter = new PlaylistAdapter(_mActivity, R.layout.item_subtitle, items);
        listView.setAdapter(adapter);
        // setRefreshing(true) shows the spinner without calling the refresh listener, so loadData
        // is called directly on the next line.
        swipeRefresh.setRefreshing(true);
        loadData();
    }

    public final void loadData() {
        if (loadTask != null) {
            MainThread.cancel(loadTask);
        }
        MainThread.execute(loadTask = new BackgroundTask<ArrayList<Playlist>>() {
            @Override
            public ArrayList<Playlist> doInBackground() throws InterruptedException {
                return FolderBuilder.getMusicFolders();
            }

            @Override
            public void onResult(ArrayList<Playlist> result) {
                // The spinner is hidden 500 ms later through a delayed post tied to the activity,
                // whether or not a result arrived.
                MainThread.postDelayed(_mActivity, new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 500L);
                // A null result leaves the previous folders on screen instead of clearing them.
                if (result == null) {
                    return;
                }
                items.clear();
                if (result != null) {
                    items.addAll(result);
                }

                listView.getAdapter()
                  .notifyDataSetChanged();
            }
        });
    }
}
