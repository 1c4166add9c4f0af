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

import b.i.i.a_2;

import c.w.a.d_2;

import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;

/**
 * Pull-to-refresh list of the music folders returned by FolderBuilder.
 */
public class RefreshListFragment extends f.b.a.k_2 {
    public RecyclerView listView;
    public SwipeRefreshLayout swipeRefresh;
    public c.w.a.c_2<ArrayList<Playlist>> loadTask;
    public ArrayList<Playlist> items = new ArrayList<>();

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_list, null);
    }

    @Override
    public void B0() {
        super.B0();
        if (loadTask != null) {
            d_2.a(loadTask);
        }
    }

    @Override
    public void T0(View view, Bundle savedInstanceState) {
        super.T0(view, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The user has to pull 200dp before a refresh starts.
        swipeRefresh.setDistanceToTriggerSync(AppUtils.dpToPx(200.0F));
        swipeRefresh.setColorSchemeColors(a_2.b(App.appContext, R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.j_2() {
            @Override
            public void a() {
                loadData();
            }
        });

        listView = (RecyclerView) view.findViewById(R.id.refresh_list);
        listView.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        PlaylistAdapter adapter = new PlaylistAdapter(Z, R.layout.item_subtitle, items);
        listView.setAdapter(adapter);
        // The spinner is turned on by hand for the first load, because the refresh listener fires
        // only on a user pull.
        swipeRefresh.setRefreshing(true);
        loadData();
    }

    public final void loadData() {
        // The running load is cancelled first, so an older result cannot overwrite a newer one.
        if (loadTask != null) {
            d_2.a(loadTask);
        }
        d_2.b(loadTask = new c.w.a.c_2<ArrayList<Playlist>>() {
            @Override
            public ArrayList<Playlist> b() throws InterruptedException {
                return FolderBuilder.getMusicFolders();
            }

            @Override
            public void f(ArrayList<Playlist> result) {
                // This is queued before the null check, so a failed load also stops the spinner
                // after 500 ms.
                d_2.k(Z, new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 500L);
                // A null result keeps the previous folders on screen.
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
