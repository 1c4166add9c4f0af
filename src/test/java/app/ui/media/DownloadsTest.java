/*
 * Robolectric tests that drive downloads from the main screen and check where they end up. There
 * are three ways in: a video's format dialog opened from a trending row's menu, a song's row menu
 * in a category list, and tasks written into the downloads table before the screen opens. Each
 * test calls start(). The paused-task test fills the table before that call so the screen reads
 * the rows on its first load. Assertions compare each downloaded file byte for byte with the file
 * served() reads, and check the cached and downloads tables, toasts, the notification, the media
 * scanner and MediaStore.
 */
package app.ui.media;

import android.app.Dialog;
import android.app.NotificationManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.db.store.CachedMediaDao;
import app.db.store.DownloadDao;
import app.download.AppUtils;
import app.download.CacheManager;
import app.download.DownloadHelper;
import app.media.playlist.FeatureFlags;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test shares static state (FeatureFlags, the cache, the test server), so tearDown puts each
 * piece back after every test.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Set by start(); tests that read it must call start() first.
     */
    private App app;
    /**
     * Set by start(); the helpers below look up fragments through its fragment manager.
     */
    private MainActivity main;

    /**
     * FeatureFlags.trial is static and so outlives a test. songList() stores its page under
     * "offset0", and without the removal a later test would open that page. The format-error test
     * calls TestSupport.server() to undo its dead extractor address, so calling it here gives the
     * next test the same server setup.
     */
    @After
    public void tearDown() {
        FeatureFlags.trial = false;
        CacheManager.get(App.appContext).remove("offset0");
        TestSupport.server();
    }

    /** The main screen, with the download service running (as Android keeps it) and room on the disk. */
    private void start() {
        // The server call comes before the screen opens, so the screen's first loads use it.
        TestSupport.server();
        app = (App) App.appContext;
        TestSupport.downloads();
        main = TestSupport.mainScreen();
    }

    /** Picks an item of the popup menu that shows. */
    static void pick(String title) {
        // The latest popup shown by the application must have a ListView as its content, with
        // MenuItem entries; any other popup fails with a ClassCastException.
        ListView list = (ListView) shadowOf((android.app.Application) App.appContext).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns a null title into "null", so an untitled item is skipped rather
            // than throwing.
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // performItemClick calls the list's item listener with no view and id 0, the same
                // path a tap on that row takes.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // No title matched, so the test fails and names the item it looked for.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * The path is relative, so it resolves against the working directory of the test run; the
     * whole file is read into memory for the byte comparisons.
     */
    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/standin/media/" + name).toPath());
    }

    /** Opens the format dialog from a trending video's row menu. */
    private Dialog formatDialog() {
        // The trending rows arrive asynchronously. Waiting for all three keeps row() from
        // searching a list that is still filling.
        TrendingFragment trending = TrendingTest.find(main.getSupportFragmentManager(), TrendingFragment.class);
        TestSupport.waitFor(() -> trending.items.size() == 3);
        // The row's menu button opens the popup that pick() then reads.
        OnlineSearchTest.row(trending.recyclerView, "Trending: ocean waves").findViewById(R.id.menu).performClick();
        pick(main.getString(R.string.menu_download));
        // The download item opens the dialog, so it is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    /** The library header opens the downloads screen. */
    private MediaListFragment mediaList() {
        LibraryFragment library = TrendingTest.find(main.getSupportFragmentManager(), LibraryFragment.class);
        // The click only lands once the header row is on screen, and idle(500) lets the fragment
        // transaction finish before find() runs.
        TestSupport.waitFor(() -> library.filesRow.isShown());
        library.filesRow.performClick();
        TestSupport.idle(500);
        return TrendingTest.find(main.getSupportFragmentManager(), MediaListFragment.class);
    }

    @Test
    public void aVideoDownloadsInTheChosenFormatIntoTheCachedList() throws Exception {
        // Reset in tearDown.
        FeatureFlags.enableTrial();
        start();
        Dialog dialog = formatDialog();
        Spinner spinner = dialog.findViewById(R.id.format_spinner);
        // One entry means the audio streams have loaded.
        TestSupport.waitFor(() -> spinner.getCount() == 1);
        // Audio, the default, lists the audio streams and Video the video streams.
        assertEquals("M4A 32", ((TextView) spinner.getSelectedView()).getText().toString());
        // Switching to video refills the spinner with the video streams.
        dialog.findViewById(R.id.download_video_button).performClick();
        assertEquals("MPEG_4 90p", ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString());
        // Index 1 is the second video stream; the bytes checked below are those of the 144p clip,
        // not the 90p one shown at index 0.
        spinner.setSelection(1);
        TestSupport.idle(100);
        // The neutral button starts the download in the chosen format.
        dialog.findViewById(R.id.dialog_action_neutral).performClick();
        TestSupport.waitFor(() -> CachedMediaDao.queryCachedVideos(app).size() == 1);
        VideoBean video = CachedMediaDao.queryCachedVideos(app).get(0);
        assertTrue(video.path.endsWith(".mp4"));
        // The finished file is handed to the media scanner under the same path the cached row
        // records.
        TestSupport.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(video.path));
        assertArrayEquals(served("clip-144p.mp4"), Files.readAllBytes(new File(video.path).toPath()));
        // A finished download leaves no row in the downloads table.
        assertEquals(0, DownloadDao.queryAll().size());
        // MediaStore holds exactly one video entry after the download.
        android.database.Cursor copies = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(1, copies.getCount());
        copies.close();
        // endsWith allows text in front of the finished message in the toast.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith(main.getString(R.string.msg_download_finished)));
        NotificationManager notifications = (NotificationManager) app.getSystemService(App.NOTIFICATION_SERVICE);
        // "android.text" is the notification's text extra.
        assertEquals(main.getString(R.string.download_finished_msg), shadowOf(notifications).getAllNotifications().get(0)
                .extras.getString("android.text"));

        MainFragment mainFragment = TrendingTest.find(main.getSupportFragmentManager(), MainFragment.class);
        // The badge must exist before the list opens, so the new-item count has been shown first.
        TestSupport.waitFor(() -> mainFragment.badge != null);
        MediaListFragment list = mediaList();
        TestSupport.waitFor(() -> OnlineSearchTest.row(list.recyclerView, "Trending: ocean waves") != null);
        OnlineSearchTest.row(list.recyclerView, "Trending: ocean waves").performClick();
        OnlineSearchTest.started(com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity.class);
        // Opening the downloads list and playing from it brings the new-item count back to 0.
        assertEquals(0, CachedMediaDao.countNew());
    }

    @Test
    public void twoVideosWithOneTitleDownloadIntoTheirOwnFilesAndKeepTheirIds() throws Exception {
        start();
        // The ids are the file names, so served(video.id) below finds the source of each cached
        // file even though both videos have the same title.
        for (String file : new String[]{"clip-90p.mp4", "clip-144p.mp4"}) {
            YVideoBean video = new YVideoBean();
            video.id = file;
            video.name = "Same title";
            video.setDownloadUrl(TestSupport.server() + "/media/" + file);
            DownloadHelper.downloadVideo(video, false);
        }
        // Two cached rows mean the titles did not collapse into one entry.
        TestSupport.waitFor(() -> CachedMediaDao.queryCachedVideos(app).size() == 2);
        for (VideoBean video : CachedMediaDao.queryCachedVideos(app)) {
            assertArrayEquals(served(video.id), Files.readAllBytes(new File(video.path).toPath()));
        }
    }

    /** A category's song list from the cached page, with songs the server serves. */
    private SongListFragment songList(String... names) {
        ArrayList<SongInfo> page = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            SongInfo song = new SongInfo();
            // Song ids start at 7; for example, the first name gets id "7".
            song.setSongId(String.valueOf(i + 7));
            song.setSongName(names[i]);
            song.setArtist("The Tides");
            // Names starting with "Lost" point at lost.mp3, and the failure test relies on that
            // download failing; every other name gets tone.mp3.
            song.setDownloadUrl(TestSupport.server() + "/media/" + (names[i].startsWith("Lost") ? "lost.mp3" : "tone.mp3"));
            page.add(song);
        }
        // The category list reads this cached page under "offset0" instead of fetching one;
        // tearDown removes it.
        CacheManager.get(app).put("offset0", page, 3600);
        CategoryFragment categories = TrendingTest.find(main.getSupportFragmentManager(), CategoryFragment.class);
        // The first category opens the song list that reads the page.
        categories.recyclerView.getChildAt(0).performClick();
        TestSupport.idle(500);
        SongListFragment list = TrendingTest.find(main.getSupportFragmentManager(), SongListFragment.class);
        // Returns only once every song in the page is listed.
        TestSupport.waitFor(() -> list.songs.size() == names.length);
        return list;
    }

    private void downloadSong(SongListFragment list, String name) {
        TestSupport.waitFor(() -> OnlineSearchTest.row(list.songRecycler, name) != null);
        // The content2 view opens the row's popup menu, and pick() then chooses the download item.
        OnlineSearchTest.row(list.songRecycler, name).findViewById(R.id.content2).performClick();
        pick(main.getString(R.string.menu_download));
    }

    @Test
    public void aSongDownloadsFromItsMenuAndPlaysFromTheCachedList() throws Exception {
        start();
        // TestSupport.media(ms) is the same call the playback tests use to set a track's length.
        TestSupport.media(2000);
        downloadSong(songList("Harbour song"), "Harbour song");
        TestSupport.waitFor(() -> CachedMediaDao.queryCachedSongs(app).size() == 1);
        SongInfo song = CachedMediaDao.queryCachedSongs(app).get(0);
        // A cached song's URL is its local file path, so the file can be read straight from it.
        assertTrue(song.getSongUrl().endsWith(".mp3"));
        assertArrayEquals(served("tone.mp3"), Files.readAllBytes(new File(song.getSongUrl()).toPath()));
        // The song list's toolbar navigation leaves that screen, so the library header is
        // reachable again.
        OnlineSearchTest.navigate(TrendingTest.find(main.getSupportFragmentManager(), SongListFragment.class).getView().findViewById(R.id.toolbar));
        MediaListFragment list = mediaList();
        TestSupport.waitFor(() -> OnlineSearchTest.row(list.recyclerView, "Harbour song") != null);
        OnlineSearchTest.row(list.recyclerView, "Harbour song").performClick();
        TestSupport.waitFor(() -> StarrySky.with().isPlaying());
        // The cached list plays the downloaded local file, not the remote address.
        assertEquals(song.getSongUrl(), StarrySky.with().getNowPlayingSongInfo().getSongUrl());
    }

    @Test
    public void aFailedDownloadToastsAndShowsAsFailedWithNoFileLeft() {
        start();
        downloadSong(songList("Lost song"), "Lost song");
        TestSupport.waitFor(() -> main.getString(R.string.msg_download_error).equals(ShadowToast.getTextOfLatestToast()));
        // State -1 marks a failed task; pausedTask() writes -2 for a paused one.
        TestSupport.waitFor(() -> DownloadDao.queryAll().get(0).state == -1);
        // The failed task's local path has no file left behind.
        assertFalse(new File(DownloadDao.queryAll().get(0).songInfo.getLocalPath()).exists());
        OnlineSearchTest.navigate(TrendingTest.find(main.getSupportFragmentManager(), SongListFragment.class).getView().findViewById(R.id.toolbar));
        MediaListFragment list = mediaList();
        // The task row stays in the list and shows the fail label.
        TestSupport.waitFor(() -> TestSupport.viewWithText(list.recyclerView, main.getString(R.string.fail)) != null);
        assertEquals(0, CachedMediaDao.queryCachedSongs(app).size());
    }

    /** The status button of the task row that shows the name. */
    private static View status(MediaListFragment list, String name) {
        TestSupport.waitFor(() -> OnlineSearchTest.row(list.recyclerView, name) != null);
        // The ivStatus button opens the task's popup menu of start and delete actions.
        return OnlineSearchTest.row(list.recyclerView, name).findViewById(R.id.ivStatus);
    }

    /** A download paused in an earlier session: its row in the downloads table. */
    private static VideoBean pausedTask(String name, String file, int id) {
        VideoBean video = new VideoBean();
        video.name = name;
        // Spaces are removed from the name; for example, "Ocean sunrise" becomes Oceansunrise.mp4
        // in the app storage directory.
        video.path = new File(AppUtils.getAppStorageDir(), name.replace(" ", "") + ".mp4").getPath();
        app.model.PlayItem task = new app.model.PlayItem(video, id);
        // songId carries the download address that a resumed task fetches.
        task.songId = TestSupport.server() + "/media/" + file;
        // -2 marks the task paused, so the list shows it with the paused label.
        task.state = -2;
        // insertIfAbsent is called before start(), so the rows exist when the screen first reads
        // the table.
        DownloadDao.insertIfAbsent(task);
        return video;
    }

    @Test
    public void aPausedTaskResumesIntoTheCachedListAndAnotherIsDeletedAfterConfirming() throws Exception {
        VideoBean resumed = pausedTask("Ocean sunrise", "clip-90p.mp4", 42);
        pausedTask("Mountain trail", "clip-144p.mp4", 43);
        start();
        MediaListFragment list = mediaList();
        TestSupport.waitFor(() -> TestSupport.viewWithText(list.recyclerView, main.getString(R.string.paused)) != null);
        // A table change is read off the main thread: with the reading thread held, the main
        // thread reads nothing.
        ArrayList<app.model.PlayItem> shown = list.taskList;
        // The latch holds the background handler's thread for up to 5 seconds, so work posted to
        // that handler waits behind this task.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        common.task.MainThread.getBackgroundHandler().post(() -> {
            try {
                held.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Calling onChange directly is the same as the table changing; its read is queued behind
        // the held task.
        list.videoObserver.onChange(false);
        TestSupport.idle(100);
        // The list instance stays the same while the read cannot run.
        assertSame(shown, list.taskList);
        // Releasing the thread lets the queued read run before the delete and resume steps.
        held.countDown();
        status(list, "Mountain trail").performClick();
        pick(main.getString(R.string.task_delete));
        // The delete menu item only asks for confirmation; both rows remain until the positive
        // button is pressed.
        assertEquals(2, DownloadDao.queryAll().size());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> DownloadDao.queryAll().size() == 1);

        status(list, "Ocean sunrise").performClick();
        // Starting the task fetches its songId address into the path pausedTask() gave it.
        pick(main.getString(R.string.task_start));
        TestSupport.waitFor(() -> CachedMediaDao.queryCachedVideos(app).size() == 1);
        assertArrayEquals(served("clip-90p.mp4"), Files.readAllBytes(new File(resumed.path).toPath()));
        // The list follows the tables: the task row has become a cached video.
        TestSupport.waitFor(() -> list.items.size() == 1 && list.items.get(0) instanceof VideoBean);
        assertTrue(DownloadDao.queryAll().isEmpty());
    }

    @Test
    public void theFormatDialogShowsAnErrorAndRetriesWhereTheHiddenFallbackEnds() throws Exception {
        FeatureFlags.enableTrial();
        start();
        TrendingFragment trending = TrendingTest.find(main.getSupportFragmentManager(), TrendingFragment.class);
        TestSupport.waitFor(() -> trending.items.size() == 3);
        // Trending has already loaded, so only the format lookup sees the unreachable extractor
        // address.
        System.setProperty("extractor.base", OnlineSearchTest.deadServer());
        Dialog dialog = formatDialog();
        TextView info = dialog.findViewById(R.id.info_text);
        TestSupport.waitFor(() -> dialog.findViewById(R.id.error_view).isShown());
        assertEquals(main.getString(R.string.error_loading_formats), info.getText().toString());
        // A failed format lookup creates no download task.
        assertEquals(0, DownloadDao.queryAll().size());
        // Restores the working server before the retry.
        TestSupport.server();
        dialog.findViewById(R.id.error_retry_button).performClick();
        // The loading text is set as soon as retry is clicked, before the formats arrive.
        assertEquals(main.getString(R.string.loading_formats), info.getText().toString());
        TestSupport.waitFor(() -> ((Spinner) dialog.findViewById(R.id.format_spinner)).getCount() == 1);
        assertFalse(dialog.findViewById(R.id.error_view).isShown());
    }
}
