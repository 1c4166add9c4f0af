/*
 * Bottom sheet that lists StarrySky's current play queue and plays a row when it is tapped, with
 * an ItemTouchHelper built from SimpleItemTouchCallback attached to the list. The constructor does
 * all the setup: it sizes the sheet, fills SongAdapter from StarrySky.with().getPlayList(),
 * scrolls to the song passed in and marks it as playing if playback is running. The dialog
 * registers with EventBus at construction and unregisters when detached from the window; in
 * between, each SongKey event moves the playing mark.
 */
package app.playlist.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AppUtils;
import app.download.StartSnapHelper;
import app.download.SimpleItemTouchCallback;
import app.model2.SongKey;
import app.ui.adapter.SongAdapter;
import app.ui.listener.ItemListeners;
import com.lzx.starrysky.StarrySky;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.utils.CustomLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Play queue dialog
 */

public class PlayQueueDialog extends BottomSheetDialog
        implements SimpleItemTouchCallback.ItemMarker {


    /**
     * Created once in the constructor; updateUI still checks it for null.
     */
    public SongAdapter adapter;
    public ItemTouchHelper touchHelper;
    public RecyclerView recyclerView;


    public PlayQueueDialog(Context context, SongInfo song) {
        super(context, R.style.AppTheme_BottomSheet);

        setContentView(R.layout.dialog_playqueue);

        EventBus.getDefault().register(this);

        FrameLayout frameLayout = findViewById(R.id.bt_sheet_frame_layout);

        // Frame height is half the screen plus three times 24dp; with a 2000px screen and
        // dpToPx(24) returning 72, that is 1000 + 216 = 1216px.
        frameLayout.getLayoutParams().height = ((AppUtils.getScreenHeight() / 2 + AppUtils.dpToPx(24.0F) * 3));

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);

        // Peek height equals the frame height, so the sheet opens showing its whole frame rather
        // than a collapsed strip.
        bottomSheetBehavior.setPeekHeight(AppUtils.getScreenHeight() / 2 + AppUtils.dpToPx(24.0F) * 3);

        recyclerView = findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new CustomLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.setHasFixedSize(true);

        // The context is cast to Activity, so the dialog must be built from an Activity context or
        // this throws ClassCastException.
        adapter = new SongAdapter(context, this, (Activity) context);

        adapter.setData(StarrySky.with().getPlayList());

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemListeners.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Any failure while reading the item or starting playback is caught and dropped,
                // so a bad tap does nothing.
                try {
                    SongInfo song = adapter.getItem(position);

                    StarrySky.with().playMusicByInfo(song);

                } catch (Throwable th) {
                    th.getMessage();
                }

            }
        });


        SimpleItemTouchCallback callback = new SimpleItemTouchCallback(adapter, "0");

        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // indexOf relies on SongInfo equality and gives -1 when the song is not in the queue; then
        // no row is marked or scrolled to.
        int position = adapter.getData().indexOf(song);
        if (position >= 0) {

            adapter.setCurrentPosition(position);
            recyclerView.scrollToPosition(position);
        }


        // song is dereferenced here, so it must be non-null whenever playback is running.
        if (StarrySky.with().isPlaying()) {
            adapter.setPlayingSongId(song.getSongId());
        }
    }




    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in the constructor; without it EventBus would keep this
        // dialog reachable and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; ignored while the sheet is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(SongKey songkey) {

        if (isShowing()) {
            if (adapter != null) {
                adapter.setPlayingSongId(songkey.getSongId());
            }
        }
    }


}
