/*
 * Shows a list whose first row opens CreatePlaylistDialog and whose other rows are the existing
 * playlists, then files the pending song or video into the chosen one. As in CreatePlaylistDialog,
 * the pending item lives in the static fields selectedVideo and selectedSong. The factory methods
 * set those fields, and the selection callback and its background Runnable read them later.
 * onCreateDialog loads the playlists field, and a row's text is mapped back to a playlist through
 * findPlaylistByName. Adding to an existing playlist shows a toast and posts a
 * PlaylistContentChangedEvent.
 */
package app.playlist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import app.db.store.PlaylistDao;
import app.db.store.PlaylistListDao;
import app.download.AppUtils;
import app.media.playlist.TitledItem;
import app.model2.PlaylistContentChangedEvent;
import common.task.MainThread;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistPickerDialog extends DialogFragment {

    public static VideoBean selectedVideo;
    public static SongInfo selectedSong;
    /**
     * Filled in onCreateDialog; while it is null, lookups return null.
     */
    public List<TitledItem> playlists;


    public PlaylistPickerDialog() {
    }


    public static PlaylistPickerDialog newInstanceForSong(SongInfo song) {
        selectedSong = song;
        selectedVideo = null;
        return new PlaylistPickerDialog();
    }

    public static PlaylistPickerDialog newInstanceForVideo(VideoBean video) {
        selectedVideo = video;
        selectedSong = null;
        return new PlaylistPickerDialog();
    }

    /**
     * Matches on getSubtitle, the shown name, and returns the first match, so of two playlists
     * with the same name the earlier one wins. The context argument is not used.
     */
    public final TitledItem findPlaylistByName(Context context, String query) {

        if(playlists == null) {
            return null;
        }

        for(TitledItem playlist : playlists) {
            if(playlist.getSubtitle().equals(query)) {
                return playlist;
            }
        }

        return null;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Load all playlists
        playlists = PlaylistListDao.queryAllLists();

        // One extra slot for the create row: two playlists give a three-entry array, with rows 1
        // and 2 holding their names.
        final CharSequence[] items = new CharSequence[playlists.size() + 1];

        items[0] = getActivity().getResources().getString(R.string.create_playlist);

        for (int i = 1; i < items.length; i++) {
            items[i] = playlists.get(i - 1).getSubtitle();
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.playlist);
        builder.titleColor(ContextCompat.getColor(App.appContext, R.color.gery_1000));
        builder.contentColor(ContextCompat.getColor(App.appContext, R.color.gery_1000));
        builder.items(items);
        builder.backgroundColor(ContextCompat.getColor(App.appContext, R.color.grey_200));

        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                // With no pending item the tap does nothing and the dialog stays open.
                if( (selectedVideo == null) && (selectedSong == null) ) return;

                dialog.dismiss();

                // Row 0 is the create entry; it hands the item to a new CreatePlaylistDialog,
                // whose factory copies it into that class's own static field before these fields
                // are cleared.
                if (which == 0) {
                    try {
                        if (selectedVideo != null) {
                            CreatePlaylistDialog dlg = CreatePlaylistDialog.newInstanceForVideo(selectedVideo);
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            dlg.show(fm, "CT_PLAYLIST");
                        } else if (selectedSong != null) {
                            CreatePlaylistDialog dlg = CreatePlaylistDialog.newInstanceForSong(selectedSong);
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            dlg.show(fm, "CT_PLAYLIST");
                        }

                        selectedVideo = null;
                        selectedSong = null;
                    } catch (Throwable th) {
                        // Failures while showing the create dialog, such as a null activity after
                        // detaching, are only printed.
                        th.printStackTrace();
                    }
                } else {
                    // Row text is mapped back to a playlist by name; a null result ends the tap
                    // without adding anything.
                    TitledItem playlist = lookupPlaylist(PlaylistPickerDialog.this, App.appContext, items[which].toString());
                    if (playlist == null) {
                        return;
                    }

                    MainThread.getBackgroundHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            // getTitle is passed to PlaylistDao as the playlist key, while
                            // getSubtitle is the name shown in the toast.
                            if (selectedVideo != null) {
                                PlaylistDao.addVideo(selectedVideo, playlist.getTitle());
                            } else if (selectedSong != null) {
                                PlaylistDao.addSong(selectedSong, playlist.getTitle());
                            }

                            // Cleared so the same item is not added again by a later selection.
                            selectedVideo = null;
                            selectedSong = null;

                            String msg = App.appContext.getResources().getString(R.string.added_to_playlist) + " " + playlist.getSubtitle();
                            AppUtils.showShortToast(msg);

                            EventBus.getDefault().post(new PlaylistContentChangedEvent());
                        }
                    });
                }
            }

        });

        return builder.build();
    }

    /**
     * Static pass-through to findPlaylistByName on the given instance.
     */
    public static TitledItem lookupPlaylist(PlaylistPickerDialog pickerDialog, Context context, String query) {
        return pickerDialog.findPlaylistByName(context, query);
    }

}
