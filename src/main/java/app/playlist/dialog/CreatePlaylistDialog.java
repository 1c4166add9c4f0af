/*
 * Creates named playlists from a text-input dialog and can put one song or video into the new
 * playlist. The factory methods store the pending item in the static fields selectedVideo and
 * selectedSong. Those fields are shared by every instance, so the last factory call decides what
 * the input callback adds when it later runs on a background handler. Each add method checks the
 * name against PlaylistListDao, inserts the list keyed by the name's hash, adds the item through
 * PlaylistDao and shows a toast. A true result makes the dialog post a
 * PlaylistContentChangedEvent.
 */
package app.playlist.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import app.db.store.PlaylistDao;
import app.db.store.PlaylistListDao;
import app.download.AppUtils;
import app.model2.PlaylistContentChangedEvent;
import common.task.MainThread;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import org.greenrobot.eventbus.EventBus;

public class CreatePlaylistDialog extends DialogFragment {

    /**
     * Item waiting to be added once a name is entered; static, so it outlives the instance, and it
     * is cleared after each input callback runs.
     */
    public static VideoBean selectedVideo;
    public static SongInfo selectedSong;

    public CreatePlaylistDialog() {
    }

    /**
     * Thin wrappers used by the input callback; each returns true only when a new playlist was
     * inserted.
     */
    public static boolean createVideoPlaylist(String playlistName, VideoBean video) {
        return addVideoPlaylist(playlistName, video);
    }

    public static boolean createSongPlaylist(String playlistName, SongInfo selectedSong) {
        return addSongPlaylist(playlistName, selectedSong);
    }

    public static boolean createEmptyPlaylist(String name) {
        return addEmptyPlaylist(name);
    }

    /**
     * Clears both pending items, so the input callback falls through to creating an empty
     * playlist.
     */
    public static CreatePlaylistDialog newInstance() {
        selectedVideo = null;
        selectedSong = null;
        return new CreatePlaylistDialog();
    }

    public static CreatePlaylistDialog newInstanceForSong(SongInfo song) {
        selectedSong = song;
        selectedVideo = null;
        return new CreatePlaylistDialog();
    }

    public static CreatePlaylistDialog newInstanceForVideo(VideoBean video) {
        selectedVideo = video;
        selectedSong = null;
        return new CreatePlaylistDialog();
    }

    /**
     * Returns false, with no toast, when a list of that name already exists; otherwise it inserts
     * the list and returns true.
     */
    public static boolean addEmptyPlaylist(String playlistName) {

        if (!PlaylistListDao.existsByName(playlistName)) {
            // The playlist id is the hash of its name
            PlaylistListDao.insertList(String.valueOf(playlistName.hashCode()), playlistName);

            String msg = App.appContext.getResources().getString(R.string.playlist_created);
            AppUtils.showShortToast(msg);

            return true;
        }

        return false;
    }

    /**
     * Same duplicate check as addEmptyPlaylist, but it shows the already-exists toast when
     * returning false. The id is the decimal String.hashCode of the name, so "a" gives "97", and
     * the song is stored under that same id so both DAOs refer to one list.
     */
    public static boolean addSongPlaylist(String playlistName, SongInfo selectedSong) {

        if (!PlaylistListDao.existsByName(playlistName)) {
            PlaylistListDao.insertList(String.valueOf(playlistName.hashCode()), playlistName);

            String msg = "";

            // A null song still creates the playlist, just with the plain created message.
            if (selectedSong != null) {
                PlaylistDao.addSong(selectedSong, String.valueOf(playlistName.hashCode()));

                msg = App.appContext.getResources().getString(R.string.added_to_playlist) +
                        " " + playlistName;

            } else {
                msg = App.appContext.getResources().getString(R.string.playlist_created);
            }

            AppUtils.showShortToast(msg);
            return true;
        } else {

            String msg = App.appContext.getString(R.string.playlist_already_exist);
            AppUtils.showShortToast(msg);
            return false;
        }

    }

    /**
     * Mirror of addSongPlaylist for a VideoBean, using PlaylistDao.addVideo under the same
     * hash-derived id.
     */
    public static boolean addVideoPlaylist(String playlistName, VideoBean selectedVideo) {
        if (!PlaylistListDao.existsByName(playlistName)) {
            PlaylistListDao.insertList(String.valueOf(playlistName.hashCode()), playlistName);

            String msg = "";

            if (selectedVideo != null) {
                PlaylistDao.addVideo(selectedVideo, String.valueOf(playlistName.hashCode()));

                msg = App.appContext.getResources().getString(R.string.added_to_playlist) +
                        " " + playlistName;
            } else {
                msg = App.appContext.getResources().getString(R.string.playlist_created);
            }

            AppUtils.showShortToast(msg);
            return true;
        } else {

            String msg = App.appContext.getString(R.string.playlist_already_exist);
            AppUtils.showShortToast(msg);
            return false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.create_playlist);
        builder.titleColor(ContextCompat.getColor(App.appContext, R.color.gery_1000));
        builder.contentColor(ContextCompat.getColor(App.appContext, R.color.gery_1000));
        builder.positiveText(R.string.content_hint);
        builder.negativeText(R.string.type_and_done);
        builder.backgroundColor(ContextCompat.getColor(App.appContext, R.color.grey_200));
        // Single-line text keyboard that capitalises each word of the name.
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Runs when the input is confirmed; the database work is posted to MainThread's background
        // handler instead of being done in the callback.
        builder.input(R.string.create, 0, false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {

                // Once the fragment is detached from its activity, nothing is created.
                if (getActivity() == null) return;

                // Surrounding spaces are dropped, so "  Rock  " is saved as "Rock" and an
                // all-space entry is ignored below.
                final String playlistName = input.toString().trim();

                if (playlistName.isEmpty()) {
                    return;
                }

                MainThread.getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        // The static fields are read when the Runnable runs, not when the name was
                        // typed; a pending video wins when both are set.
                        if (selectedVideo != null) {

                            // Create playlist and add video
                            if (createVideoPlaylist(playlistName, selectedVideo)) {
                                EventBus.getDefault().post(new PlaylistContentChangedEvent());
                            }

                        } else if (selectedSong != null) {
                            // Create playlist and add song
                            if (createSongPlaylist(playlistName, selectedSong)) {
                                EventBus.getDefault().post(new PlaylistContentChangedEvent());
                            }

                        } else {
                            // Just create empty playlist
                            if (createEmptyPlaylist(playlistName)) {
                                EventBus.getDefault().post(new PlaylistContentChangedEvent());
                            }
                        }

                        // Cleared after every attempt, successful or not, so a later confirm does
                        // not add the same item again.
                        selectedVideo = null;
                        selectedSong = null;
                    }
                });
            }
        });

        return builder.build();
    }

}
