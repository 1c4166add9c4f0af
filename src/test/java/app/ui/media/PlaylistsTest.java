/*
 * Robolectric tests for playlists: creating them from the library page, adding songs and videos
 * from row menus and the now-playing screen, playing their items, and removing items or whole
 * lists. The static helpers drive the dialogs the app opens: pick chooses a row in the playlist
 * picker, where row 0 leads to the create dialog, and name fills and confirms that dialog. Tests
 * seed data through PlaylistListDao and PlaylistDao, keying each playlist by
 * String.valueOf(name.hashCode()). The playlist helper reads a list back with the same key, so a
 * name is enough to check what a screen stored.
 */
package app.ui.media;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.db.store.PlaylistDao;
import app.db.store.PlaylistListDao;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;
import com.welvabex.musicplayer.videoplayer.ui.MusicPlayerActivity;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static app.ui.media.LocalMediaTest.confirm;
import static com.welvabex.musicplayer.videoplayer.TestSupport.media;
import static app.ui.media.LocalMediaTest.menuItem;
import static app.ui.media.LocalMediaTest.menuItems;
import static app.ui.media.LocalMediaTest.page;
import static com.welvabex.musicplayer.videoplayer.TestSupport.row;
import static app.ui.media.LocalMediaTest.tab;
import static app.ui.media.LocalMediaTest.tap;
import static app.ui.media.LocalMediaTest.titles;
import static app.ui.media.LocalMediaTest.waitForPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Playlists made, filled, listed, played and removed from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    @Before
    public void mediaStore() {
        // Runs before every test so each one starts from the media store set up by TestSupport.
        TestSupport.mediaStore();
    }

    /** Types the name into the open create-playlist dialog and confirms it. */
    static void name(String name) {
        // Acts on the most recently shown dialog, so it must be called right after the create
        // dialog opens.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog's result to reach the database and the screens.
        TestSupport.idle(300);
    }

    /** Picks this row of the open playlist picker. */
    static void pick(int index) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The row view is built from the adapter because performItemClick needs a view; the index
        // is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        TestSupport.idle(300);
    }

    static List<Object> playlist(String name) {
        // Playlists are stored under the decimal hashCode of their name, the same key the tests
        // use when they insert lists.
        return PlaylistDao.queryPlaylist(String.valueOf(name.hashCode()));
    }

    static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static SongInfo song(String id, String title) {
        SongInfo song = new SongInfo();
        song.setSongId(id);
        song.setSongName(title);
        song.setType(PlaylistDao.TYPE_SONG);
        // Gives each song a path from its title, e.g. "Tune" becomes "/music/Tune.mp3".
        song.setSongUrl("/music/" + title + ".mp3");
        return song;
    }

    @Test
    public void createPlaylistFromTheLibraryHeader() {
        MainActivity activity = TestSupport.mainScreen();
        // Page 2 of the main screen is the library, which lists the playlists under its "Create
        // playlist" header.
        View library = page(activity, 2);
        TestSupport.viewWithText(library, "Create playlist").performClick();
        TestSupport.idle(300);
        name("  Road trip ");
        waitForToast("Playlist created");
        // The name is stored trimmed: "  Road trip " is listed as "Road trip", with no items.
        assertNotNull(TestSupport.viewWithText(row(library, "Road trip"), "0 items"));

        // The same name again, and a blank one, make nothing.
        TestSupport.viewWithText(library, "Create playlist").performClick();
        TestSupport.idle(300);
        name("Road trip");
        TestSupport.viewWithText(library, "Create playlist").performClick();
        TestSupport.idle(300);
        AlertDialog blank = (AlertDialog) ShadowDialog.getLatestDialog();
        // The create button is disabled while the name field is empty.
        assertFalse(blank.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // A name of spaces only counts as blank, so only the first playlist exists afterwards.
        name("   ");
        TestSupport.idle(500);
        assertEquals(1, PlaylistListDao.queryAllLists().size());
    }

    @Test
    public void songMenuAddsTheSongToAChosenOrANewPlaylist() throws Exception {
        PlaylistListDao.insertList(String.valueOf("Chill".hashCode()), "Chill");
        media(true, "Alpha", "Rock");
        MainActivity activity = TestSupport.mainScreen();
        View songs = tab(activity, 0);
        row(songs, "Alpha").findViewById(R.id.content2).performClick();
        // A song row's menu offers only this one action.
        assertEquals("[Add to playlist]", menuItems().toString());
        menuItem("Add to playlist");
        // Row 1 is the first existing playlist, Chill; row 0 is the entry that creates a new one.
        pick(1);
        waitForToast("Added to Chill");
        assertEquals("[Alpha]", titles(playlist("Chill")));
        // The library's item count updates after the add, from 0 to "1 items".
        TestSupport.waitFor(() -> TestSupport.viewWithText(row(page(activity, 2), "Chill"), "1 items") != null);

        // The first row leads to a new playlist that takes the song.
        row(songs, "Alpha").findViewById(R.id.content2).performClick();
        menuItem("Add to playlist");
        pick(0);
        name("Evening");
        waitForToast("Added to Evening");
        assertEquals("[Alpha]", titles(playlist("Evening")));

        // A name in use adds nothing there.
        row(songs, "Alpha").findViewById(R.id.content2).performClick();
        menuItem("Add to playlist");
        pick(0);
        name("Evening");
        waitForToast("This playlist already exists");
        // When the name is already in use, the song is not added again, and the playlist keeps its
        // single entry.
        assertEquals(1, playlist("Evening").size());
    }

    @Test
    public void nowPlayingAddsTheCurrentSongToAPlaylist() throws Exception {
        PlaylistListDao.insertList(String.valueOf("Chill".hashCode()), "Chill");
        TestSupport.media(60000);
        media(true, "Alpha", "Rock");
        MainActivity activity = TestSupport.mainScreen();
        tap(tab(activity, 0), "Alpha");
        waitForPlaying("Alpha");
        // The now-playing screen is opened only once the song is playing, so its add action has a
        // current song to add.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        TestSupport.idle(500);
        ((Toolbar) player.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.action_add_to_list, 0);
        TestSupport.idle(300);
        pick(1);
        waitForToast("Added to Chill");
        assertEquals("[Alpha]", titles(playlist("Chill")));
    }

    @Test
    public void aDismissedDialogLeavesNothingPending() throws Exception {
        PlaylistListDao.insertList(String.valueOf("Chill".hashCode()), "Chill");
        media(false, "Beach", "Trips");
        media(true, "Alpha", "Rock");
        MainActivity activity = TestSupport.mainScreen();
        tap(page(activity, 3), "Trips");
        row(activity.getTopFragment().getView(), "Beach").findViewById(R.id.video_more).performClick();
        menuItem("Add to playlist");
        // Cancelling the picker opened from a video menu must not leave that video pending for a
        // later dialog.
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
        TestSupport.idle(300);

        View songs = tab(activity, 0);
        row(songs, "Alpha").findViewById(R.id.content2).performClick();
        menuItem("Add to playlist");
        // The song goes to Chill, not the earlier cancelled video's target.
        pick(1);
        waitForToast("Added to Chill");
        assertEquals("[Alpha]", titles(playlist("Chill")));

        row(songs, "Alpha").findViewById(R.id.content2).performClick();
        menuItem("Add to playlist");
        pick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(300);
        TestSupport.viewWithText(page(activity, 2), "Create playlist").performClick();
        TestSupport.idle(300);
        name("Empty");
        waitForToast("Playlist created");
        // A playlist created afterwards from the library starts empty, so neither cancelled item
        // was carried over to it.
        assertEquals("[]", titles(playlist("Empty")));
    }

    @Test
    public void videoMenuAddsTheVideoToAPlaylist() throws Exception {
        PlaylistListDao.insertList(String.valueOf("Clips".hashCode()), "Clips");
        media(false, "Beach", "Trips");
        MainActivity activity = TestSupport.mainScreen();
        tap(page(activity, 3), "Trips");
        row(activity.getTopFragment().getView(), "Beach").findViewById(R.id.video_more).performClick();
        menuItem("Add to playlist");
        pick(1);
        waitForToast("Added to Clips");
        assertEquals(1, playlist("Clips").size());
        assertEquals("Beach", ((VideoBean) playlist("Clips").get(0)).name);
    }

    @Test
    public void libraryListsPlaylistsAndAPlaylistPlaysItsItems() throws Exception {
        // The video's file is created on disk so the playlist has a real path to play.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        file.createNewFile();
        VideoBean video = new VideoBean();
        video.id = "v1";
        video.name = "Clip";
        video.path = file.getAbsolutePath();
        String id = String.valueOf("Mix".hashCode());
        PlaylistListDao.insertList(id, "Mix");
        PlaylistDao.addSong(song("s1", "Tune"), id);
        PlaylistDao.addSong(song("s2", "Hum"), id);
        PlaylistDao.addVideo(video, id);
        TestSupport.media(60000);
        MainActivity activity = TestSupport.mainScreen();

        // Two songs and one video make the row show "3 items"; tapping it opens the
        // PlaylistFragment.
        tap(page(activity, 2), "3 items");
        PlaylistFragment playlist = (PlaylistFragment) activity.getTopFragment();
        tap(playlist.getView(), "Hum");
        waitForPlaying("Hum");
        // Only the playlist's songs go to the music queue, in stored order; the video is left out.
        assertEquals("[Tune, Hum]", titles(StarrySky.with().getPlayList()));

        tap(playlist.getView(), "Clip");
        // A video item opens the video player instead of the music player.
        assertEquals(VideoPlayerActivity.class.getName(), LocalMediaTest.startedActivity().getComponent().getClassName());
        assertEquals("Clip", VideoPlayerActivity.currentVideo.name);
    }

    @Test
    public void removeAnItemAndDeleteAPlaylistFromTheMenus() {
        String id = String.valueOf("Mix".hashCode());
        PlaylistListDao.insertList(id, "Mix");
        PlaylistDao.addSong(song("s1", "Tune"), id);
        PlaylistDao.addSong(song("s2", "Hum"), id);
        YVideoBean online = new YVideoBean();
        online.id = "y1";
        online.name = "Online clip";
        // An online video, addressed through the test server, so its menu offers a download.
        online.yurl = TestSupport.server() + "/watch?v=y1";
        PlaylistDao.addVideo(online, id);
        MainActivity activity = TestSupport.mainScreen();
        tap(page(activity, 2), "Mix");
        View playlist = activity.getTopFragment().getView();
        row(playlist, "Online clip").findViewById(R.id.media_action).performClick();
        // Only the online video's menu has Download; the song's menu below lacks it.
        assertEquals("[Add to playlist, Download, Remove from playlists]", menuItems().toString());
        menuItem("Download");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.download_audio_button));
        ShadowDialog.getLatestDialog().dismiss();
        row(playlist, "Tune").findViewById(R.id.media_action).performClick();
        assertEquals("[Add to playlist, Remove from playlists]", menuItems().toString());
        menuItem("Remove from playlists");
        TestSupport.waitFor(() -> TestSupport.viewWithText(playlist, "Tune") == null);
        assertNotNull(TestSupport.viewWithText(playlist, "Hum"));
        // Removing Tune leaves Hum and the online clip.
        assertEquals(2, playlist("Mix").size());

        activity.onBackPressed();
        TestSupport.idle(300);
        View library = page(activity, 2);
        row(library, "Mix").findViewById(R.id.media_action).performClick();
        menuItem("Delete");
        confirm();
        TestSupport.waitFor(() -> TestSupport.viewWithText(library, "Mix") == null);
        assertTrue(PlaylistListDao.queryAllLists().isEmpty());

        // A new playlist of the same name starts empty.
        TestSupport.viewWithText(library, "Create playlist").performClick();
        TestSupport.idle(300);
        name("Mix");
        waitForToast("Playlist created");
        // The recreated list gets the same hash-derived id as the deleted one, yet shows 0 items,
        // so deleting a playlist also removed its items.
        assertNotNull(TestSupport.viewWithText(row(library, "Mix"), "0 items"));
    }
}
