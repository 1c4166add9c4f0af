package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.SongKey;
import app.ui.adapter.SongListAdapter;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderSongListFragment extends SupportFragment {

    /**
     * The songs go into the static list, not the bundle; only the title is stored under "name".
     * The new instance copies that list, so an instance already on screen keeps its own.
     */
    public static FolderSongListFragment newInstance(String name, ArrayList<SongInfo> folderSongs) {
        songs.clear();
        songs.addAll(folderSongs);
        FolderSongListFragment fragment = new FolderSongListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Filled by newInstance and cleared when the fragment is destroyed.
    public static ArrayList<SongInfo> songs = new ArrayList<>();
    // This instance's songs, copied from songs when newInstance creates it.
    public ArrayList<SongInfo> shownSongs = new ArrayList<>(songs);
    public SongListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list2, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // songs is static, but every instance shows its own copy, so no screen loses its rows.
        songs.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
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
        // The adapter holds this instance's copy, so clearing or refilling songs leaves it as it is.
        recyclerView.setAdapter(adapter = new SongListAdapter(_mActivity, R.layout.item_song2, shownSongs));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(SongKey event) {
        // Events that arrive while isAdded() is false are dropped, not queued.
        if (!isAdded()) {
            return;
        }
        // adapter stays null until onViewCreated runs, so an earlier event is ignored.
        if (adapter != null)
            adapter.setPlayingId(event.getSongId());
    }

}
