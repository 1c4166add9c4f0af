/*
 * Robolectric tests for the main screen's local media: the Music page's songs and folders tabs,
 * the video folders page, the library header's card for downloaded media, and the video page's
 * file picker footer. Before each test, mediaStore() sets up TestSupport's media store. Tests then
 * add songs (first argument true) or videos (false) with a title and a folder, open the main
 * screen, and tap rows. Each test then checks the player's queue, the activity started, or the
 * cached and downloads tables. Page indices used here are 0 for Music, 2 for the library header
 * and 3 for videos.
 */
package app.ui.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.db.store.CachedMediaDao;
import app.db.store.DownloadDao;
import app.model.PlayItem;
import app.model2.MediaChangedEvent;

import com.ess.filepicker.SelectFileActivity;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's songs, videos and their folders on the main screen's pages. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {
    /**
     * Runs before each test, so every main screen reads a store the test itself fills.
     */
    @Before
    public void mediaStore() {
        TestSupport.mediaStore();
    }

    /** The main screen's page at this index. */
    static View page(MainActivity activity, int index) {
        // The pager adapter's item at that index must already have a view.
        return activity.contentFragment.pagerAdapter.getItem(index).getView();
    }

    /** The Music page's tab at this index (0 songs, 1 folders). */
    static View tab(MainActivity activity, int index) {
        // Page 0 is cast to TabsFragment; its pager adapter's fragments list holds the tabs in
        // index order.
        TabsFragment tabs = (TabsFragment) activity.contentFragment.pagerAdapter.getItem(0);
        return ((TabsFragment.TabsPagerAdapter) tabs.viewPager.getAdapter()).fragments.get(index).getView();
    }

    static void tap(View root, String text) {
        // idle(300) lets the work posted by the click run before the caller checks its effects.
        TestSupport.row(root, text).performClick();
        TestSupport.idle(300);
    }

    /** Picks this item of the row menu that is open now. */
    static void menuItem(String title) {
        // Only a PopupMenu recorded by Robolectric is seen, so this works for row menus built as
        // PopupMenu and not for list popups.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // contentEquals compares the title's characters whatever CharSequence type the menu
            // holds.
            if (title.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                // The item listener is called directly instead of clicking a view, so the menu
                // does not need to be drawn.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                TestSupport.idle(300);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Titles come in menu order, so the toString() of the result can be compared with a literal
     * such as "[Play all, Delete]".
     */
    static List<String> menuItems() {
        List<String> titles = new ArrayList<>();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            titles.add(menu.getMenu().getItem(i).getTitle().toString());
        }
        return titles;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
    }

    /** The titles of these songs and videos. */
    static String titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            // Any item that is not a SongInfo is cast to VideoBean, so other types throw
            // ClassCastException.
            titles.add(item instanceof SongInfo ? ((SongInfo) item).getSongName() : ((VideoBean) item).name);
        }
        // List.toString() gives the "[Alpha, Beta]" form the assertions compare.
        return titles.toString();
    }

    /** Waits until the player plays this song of the queue the tap handed it. */
    static void waitForPlaying(String title) {
        // The queue must also contain the current song, so a song left over from an earlier queue
        // does not satisfy the wait.
        TestSupport.waitFor(() -> StarrySky.with().isPlaying() && StarrySky.with().getPlayList().contains(StarrySky.with().getNowPlayingSongInfo())
                && title.equals(StarrySky.with().getNowPlayingSongInfo().getSongName()));
    }

    static Intent startedActivity() {
        // Each call removes and returns the next recorded start, so one call checks one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void songsTabListsPlaysAndMarksThePlayingSong() throws Exception {
        // 60000 ms tracks keep Beta from ending during the test.
        TestSupport.media(60000);
        TestSupport.media(true, "Alpha", "Rock");
        TestSupport.media(true, "Beta", "Rock");
        MainActivity activity = TestSupport.mainScreen();
        View songs = tab(activity, 0);
        // The row shows its artist line as "by" followed by the name.
        assertNotNull(TestSupport.viewWithText(TestSupport.row(songs, "Alpha"), "by Alpha"));

        tap(songs, "Beta");
        waitForPlaying("Beta");
        // Tapping a row hands the player the whole tab in list order, not just the tapped song.
        assertEquals("[Alpha, Beta]", titles(StarrySky.with().getPlayList()));
        // The equalizer marks only the playing row; Alpha's stays GONE.
        TestSupport.waitFor(() -> TestSupport.row(songs, "Beta").findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, TestSupport.row(songs, "Alpha").findViewById(R.id.equalizer_view).getVisibility());

        // A pull reads the store again.
        TestSupport.media(true, "Gamma", "Pop");
        SwipeRefreshLayout refresh = songs.findViewById(R.id.refresh);
        // A pull is simulated by reading SwipeRefreshLayout's private mListener field and calling
        // its onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Finding Gamma's row shows the refresh read the store again.
        TestSupport.row(songs, "Gamma");
        TestSupport.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void musicFoldersGroupSongsAndOpenThem() throws Exception {
        TestSupport.media(60000);
        TestSupport.media(true, "Alpha", "Rock");
        TestSupport.media(true, "Beta", "Jazz");
        TestSupport.media(true, "Gamma", "Rock");
        MainActivity activity = TestSupport.mainScreen();
        View folders = tab(activity, 1);
        // Counts are per folder: Rock has Alpha and Gamma, giving "2 songs"; the word stays plural
        // for one.
        assertNotNull(TestSupport.viewWithText(TestSupport.row(folders, "Rock"), "2 songs"));
        assertNotNull(TestSupport.viewWithText(TestSupport.row(folders, "Jazz"), "1 songs"));

        tap(folders, "Jazz");
        // Tapping a folder puts its song list on top.
        FolderSongListFragment list = (FolderSongListFragment) activity.getTopFragment();
        assertEquals("Jazz", ((androidx.appcompat.widget.Toolbar) list.getView().findViewById(R.id.toolbar_id)).getTitle());
        // Another folder list made meanwhile leaves this one's songs.
        FolderSongListFragment.newInstance("Rock", new ArrayList<>());
        tap(list.getView(), "Beta");
        waitForPlaying("Beta");
        // The queue holds only Jazz's song, not the Rock list made by newInstance.
        assertEquals("[Beta]", titles(StarrySky.with().getPlayList()));
    }

    @Test
    public void videoFoldersOpenAndAVideoPlaysWithItsFolder() throws Exception {
        TestSupport.media(false, "Beach", "Trips");
        TestSupport.media(false, "Hills", "Trips");
        TestSupport.media(false, "Cat", "Pets");
        MainActivity activity = TestSupport.mainScreen();
        View videos = page(activity, 3);
        // Videos group by folder: Trips has Beach and Hills.
        assertNotNull(TestSupport.viewWithText(TestSupport.row(videos, "Trips"), "2 videos"));
        assertNotNull(TestSupport.viewWithText(TestSupport.row(videos, "Pets"), "1 videos"));

        tap(videos, "Trips");
        // Trips' video list is now the top fragment.
        View list = activity.getTopFragment().getView();
        TestSupport.row(list, "Beach");
        // As with songs, a folder list made meanwhile must not change what this list plays.
        FolderVideoListFragment.newInstance("Pets", new ArrayList<>());
        tap(list, "Hills");
        assertEquals(VideoPlayerActivity.class.getName(), startedActivity().getComponent().getClassName());
        // The player gets the folder's two videos as its playlist, with the tapped one current.
        assertEquals(2, VideoPlayerActivity.playlist.size());
        assertEquals("Hills", VideoPlayerActivity.currentVideo.name);
    }

    @Test
    public void footerPicksAVideoFileAndPlaysIt() throws Exception {
        // An empty file is enough; the picker only lists it.
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        // mkdirs creates Movies first so createNewFile does not fail.
        file.getParentFile().mkdirs();
        file.createNewFile();
        MainActivity activity = TestSupport.mainScreen();
        TestSupport.viewWithText(page(activity, 3), "Open a video file").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // 1001 is the request code the footer starts the picker with.
        assertEquals(1001, pick.requestCode);

        // Robolectric only records the started intent, so the picker activity is built from that
        // intent by hand.
        Activity picker = Robolectric.buildActivity(SelectFileActivity.class, pick.intent).setup().get();
        ListView choices = findList(picker.getWindow().getDecorView());
        // The clip is the picker's first entry, and clicking it sets the picker's result.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // The picker's result code and intent are delivered back to the main screen as its
        // activity result.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(VideoPlayerActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), VideoPlayerActivity.currentVideo.path);
        assertEquals("clip.mp4", VideoPlayerActivity.currentVideo.name);
    }

    static ListView findList(View view) {
        // The search is depth first over the view tree: the first ListView in pre-order wins, and
        // null means there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Downloaded media, as the download helper records them: a video and a song whose files exist. */
    static void cached(String video, String song) throws Exception {
        // Files go in the app's files directory, and each one is created because the cached list
        // expects the file to exist.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        if (video != null) {
            VideoBean bean = new VideoBean();
            // The video has id "7" and PlayItem id 1; the song has id "8" and PlayItem id 2.
            bean.id = "7";
            bean.name = video;
            bean.path = new File(dir, video + ".mp4").getAbsolutePath();
            new File(bean.path).createNewFile();
            CachedMediaDao.addCachedItem(RuntimeEnvironment.getApplication(), new PlayItem(bean, 1));
        }
        if (song != null) {
            SongInfo info = new SongInfo();
            info.setSongId("8");
            info.setSongName(song);
            info.setLocalPath(new File(dir, song + ".mp3").getAbsolutePath());
            new File(info.getLocalPath()).createNewFile();
            CachedMediaDao.addCachedItem(RuntimeEnvironment.getApplication(), new PlayItem(info, 2));
        }
    }

    @Test
    public void libraryHeaderCountsCachedMediaAndOpensThem() throws Exception {
        cached("Saved video", "Saved song");
        MainActivity activity = TestSupport.mainScreen();
        View header = page(activity, 2);
        // One cached video and one cached song give "1 videos 1 recordings".
        TestSupport.waitFor(() -> TestSupport.viewWithText(header, "1 videos 1 recordings") != null);
        // Both items are still counted as new before the list is opened.
        assertEquals(2, CachedMediaDao.countNew());
        header.findViewById(R.id.icon_layout).performClick();
        TestSupport.idle(300);
        assertTrue(activity.getTopFragment() instanceof MediaListFragment);
        // Opening the downloads list marks both items seen.
        TestSupport.waitFor(() -> CachedMediaDao.countNew() == 0);
    }

    @Test
    public void libraryHeaderNamesWhatItCounts() throws Exception {
        // Songs alone are counted as recordings.
        cached(null, "Saved song");
        MainActivity activity = TestSupport.mainScreen();
        View header = page(activity, 2);
        TestSupport.waitFor(() -> TestSupport.viewWithText(header, "1 recordings") != null);

        // With nothing downloaded, a download in progress shows the card without counts, a song's too.
        CachedMediaDao.clearAll(activity);
        // The song has a name and cover but no file; the row exists only in the downloads table.
        SongInfo song = new SongInfo();
        song.setSongName("Tune");
        song.setSongCover("cover.png");
        DownloadDao.insertIfAbsent(new PlayItem(song, 99));
        // Posting MediaChangedEvent makes the header load again.
        EventBus.getDefault().post(new MediaChangedEvent());
        // With no cached media the counts are hidden, but the card stays visible for the pending
        // task.
        TestSupport.waitFor(() -> header.findViewById(R.id.summary_text).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, header.findViewById(R.id.icon_layout).getVisibility());
    }

    @Test
    public void downloadedMediaMenusPlayAddAndDelete() throws Exception {
        cached("Saved video", "Saved song");
        MainActivity activity = TestSupport.mainScreen();
        View header = page(activity, 2);
        TestSupport.waitFor(() -> header.findViewById(R.id.icon_layout).getVisibility() == View.VISIBLE);
        header.findViewById(R.id.more_menu).performClick();
        // The header menu offers exactly these two items, in this order.
        assertEquals("[Play all, Delete]", menuItems().toString());
        menuItem("Play all");
        // Play all starts the video player, with the cached video as the current item.
        assertEquals(VideoPlayerActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertEquals("Saved video", VideoPlayerActivity.currentVideo.name);

        header.findViewById(R.id.icon_layout).performClick();
        TestSupport.idle(300);
        View downloads = activity.getTopFragment().getView();
        // Each downloaded row has its own popup button with a per-item menu.
        TestSupport.row(downloads, "Saved video").findViewById(R.id.btnPopup).performClick();
        assertEquals("[Add to playlist, Delete]", menuItems().toString());
        menuItem("Add to playlist");
        // Add to playlist opens a dialog, which is dismissed unused.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.row(downloads, "Saved song").findViewById(R.id.btnPopup).performClick();
        // Deleting one item from the list needs no confirmation; the song row goes and the video
        // remains.
        menuItem("Delete");
        TestSupport.waitFor(() -> TestSupport.viewWithText(downloads, "Saved song") == null);
        assertEquals(1, CachedMediaDao.queryCachedVideos(activity).size());

        // Back returns to the main screen, whose header still has its menu.
        activity.onBackPressed();
        TestSupport.idle(300);
        header.findViewById(R.id.more_menu).performClick();
        // Unlike the per-row delete, the header's Delete needs confirming.
        menuItem("Delete");
        confirm();
        // With nothing cached, the header hides its card.
        TestSupport.waitFor(() -> header.findViewById(R.id.icon_layout).getVisibility() == View.GONE);
        assertTrue(CachedMediaDao.queryCachedVideos(activity).isEmpty());
    }

    @Test
    public void emptyStoreShowsNoRows() {
        MainActivity activity = TestSupport.mainScreen();
        // idle(1000) gives every page time to load before the counts are read.
        TestSupport.idle(1000);
        // The songs tab's list has id recyclerView, while the folders tab's list is refresh_list.
        assertEquals(0, ((RecyclerView) tab(activity, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) tab(activity, 1).findViewById(R.id.refresh_list)).getAdapter().getItemCount());
        // The video page keeps its recent-play header and the file picker footer.
        assertEquals(2, ((RecyclerView) page(activity, 3).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertNotNull(TestSupport.viewWithText(page(activity, 3), "Open a video file"));
        // The library header hides the cached-media card and keeps "Create playlist".
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.icon_layout).getVisibility());
        assertNotNull(TestSupport.viewWithText(page(activity, 2), "Create playlist"));
    }
}
