/*
 * Robolectric tests of video playback in the player screen, the float window, the notification,
 * the media session, the mini bar and the recent card. Before each test, setup prepares the media
 * store, a local test server, shadow media, the video service bound to PlayerManager, and two
 * local videos, Beach and Hills, in a Trips folder. Tests open the main screen, tap rows to start
 * the player, and check the UI against the PlayerManager singleton's state. Every controller built
 * is kept so that the teardown can destroy those still alive and reset the float window, the
 * player, and the billing and feature statics, which would otherwise carry into the next test.
 */
package com.welvabex.musicplayer.videoplayer.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.AppUtils;
import app.download.PlayerPrefs;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PlayerManager;

import com.dueeeke.videoplayer.player.MediaSessionCallback;
import com.dueeeke.videoplayer.player.VideoView;
import com.lzf.easyfloat.EasyFloat;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.core.MainVideoPlayer;
import com.welvabex.musicplayer.videoplayer.core.XVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

import billing.PlayBilling;
import common.task.BackgroundTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video playback, the float window and the mini players. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order they were built; leave treats the first one as the main screen, so
     * each test opens the main screen before anything else.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Base URL of the test server, used to build the expected cached stream URL.
     */
    private String server;
    /**
     * The bound video service; tests read its media session callback and its foreground state.
     */
    private MainVideoPlayer service;

    @Before
    public void device() throws Exception {
        TestSupport.mediaStore();
        server = TestSupport.server();
        TestSupport.media(60000);
        service = TestSupport.videoService();
        // The idle lets the binding's queued callbacks run before the videos are added.
        PlayerManager.getInstance().bindService();
        TestSupport.idle(10);
        TestSupport.media(false, "Beach", "Trips");
        TestSupport.media(false, "Hills", "Trips");
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // leave may already have destroyed a player, so destroyed controllers are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // These are static, so they are reset here or the next test would begin with a float
        // window, a player or a purchase left over.
        EasyFloat.dismissAppFloat();
        PlayerManager.getInstance().close();
        PlayBilling.setPurchased(false);
        FeatureFlags.disableAdFree();
    }

    <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        // The 300 ms idle lets work posted during create, such as list loading, finish before the
        // caller looks at views.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        TestSupport.idle(300);
        return controller;
    }

    MainActivity main() {
        return open(MainActivity.class, null).get();
    }

    /** The player screen that the app asked for last. */
    VideoPlayerActivity player() {
        // Takes the oldest queued intent and asserts that it targets the player, then builds the
        // player from that same intent so its extras reach the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return open(VideoPlayerActivity.class, intent).get();
    }

    /** The player screen for a local video tapped in the Videos page's Trips folder. */
    VideoPlayerActivity playFromTrips(MainActivity main, String title) {
        // Page 3 is the Videos page: tapping the Trips folder pushes a top fragment that lists its
        // videos, and the title row is tapped there.
        TestSupport.row(main.contentFragment.pagerAdapter.getItem(3).getView(), "Trips").performClick();
        TestSupport.idle(300);
        TestSupport.row(main.getTopFragment().getView(), title).performClick();
        VideoPlayerActivity player = player();
        playing(title);
        return player;
    }

    /** The player screen for a trending video (the extractor's list needs access: bought here). */
    VideoPlayerActivity playTrending(MainActivity main, String title) {
        // Page 1 is the trending list; its rows only load when access is bought, which
        // mainWithAccess does.
        TestSupport.row(main.contentFragment.pagerAdapter.getItem(1).getView(), title).performClick();
        VideoPlayerActivity player = player();
        playing(title);
        return player;
    }

    MainActivity mainWithAccess() {
        // Both calls happen before the main screen is built, so the purchase is already restored
        // when its lists load.
        PlayBilling.setPurchased(true);
        AppUtils.restorePurchases();
        return main();
    }

    static PlayerManager manager() {
        return PlayerManager.getInstance();
    }

    static void playing(String title) {
        // Waits until the manager is playing and its current video has this exact name; playing
        // alone could still be the previous video.
        TestSupport.waitFor(() -> manager().isPlaying() && title.equals(manager().getCurrentVideo().name));
    }

    static XVideoView videoView() {
        return manager().playerService.getVideoView();
    }

    static String url() throws Exception {
        // mUrl is private in VideoView, so it is read by reflection to see the exact URL the view
        // was given.
        Field url = VideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(videoView());
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.idle(100);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static int icon(View root, int id) {
        // Compares drawables by the resource id they were inflated from, so a check can tell the
        // play icon from the pause icon.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Every media source given from now on fails half a second into playing. */
    static void failingMedia() {
        // A 60 s media whose error fires 500 ms in; the provider ignores the source, so every
        // source fails until TestSupport.media replaces it.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
        failing.scheduleErrorAtOffset(500, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing);
    }

    /** The player screen closes (after a back press or the float button) and the main screen is back. */
    void leave(VideoPlayerActivity player) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == player) {
                // Only the player's controller is destroyed; the others stay alive.
                controller.pause().stop().destroy();
            }
        }
        // Pausing and resuming the first controller runs the main screen's onResume, as a return
        // to it would.
        opened.get(0).pause().resume();
        TestSupport.idle(100);
    }

    @Test
    public void localVideoPlaysItsFolderAsTheQueue() {
        // Shorter media, so Beach ends within the 3000 ms idle further down.
        TestSupport.media(3000);
        VideoPlayerActivity player = playFromTrips(main(), "Beach");
        View screen = screen(player);
        // Local videos play in VideoFragment; online ones play in PlayerFragment.
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof app.ui.media.VideoFragment);
        assertEquals("Beach", text(screen, R.id.title));
        // Hills appears in the player's list because the tapped video's folder becomes the queue.
        assertNotNull(TestSupport.viewWithText(screen, "Hills"));
        click(screen, R.id.play_pause);
        assertTrue(manager().isPaused());
        assertEquals(R.drawable.play_arrow_icon, icon(screen, R.id.play_pause));
        click(screen, R.id.play_pause);
        assertEquals(R.drawable.pause_icon, icon(screen, R.id.play_pause));
        // Full screen, and back leaves it before it leaves the screen.
        click(screen, R.id.fullscreen);
        assertTrue(videoView().isFullScreen());
        // The first back press only leaves full screen; the activity stays open.
        player.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(videoView().isFullScreen());
        assertFalse(player.isFinishing());
        // Beach ends: the queue goes on with Hills.
        TestSupport.idle(3000);
        playing("Hills");
        assertEquals("Hills", text(screen, R.id.title));
    }

    @Test
    public void onlineVideoResolvesThroughTheCacheAndQueuesItsRelatedVideos() throws Exception {
        VideoPlayerActivity player = playTrending(mainWithAccess(), "Trending: ocean waves");
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof app.ui.PlayerFragment);
        assertEquals("http://127.0.0.1:" + url().split(":")[2].split("/")[0] + "/"
                + java.net.URLEncoder.encode(server + "/media/clip-144p.mp4", "UTF-8"), url());
        View screen = screen(player);
        assertNotNull(TestSupport.viewWithText(screen, "Trending: mountain rain"));
        assertNotNull(TestSupport.viewWithText(screen, "Ocean sunrise"));
        assertEquals(2, manager().getQueue().size());
        // Next plays the first related video, which brings its own related list.
        assertTrue(screen.findViewById(R.id.play_next).isEnabled());
        // Previous is disabled on the first queue entry.
        assertFalse(screen.findViewById(R.id.play_prev).isEnabled());
        click(screen, R.id.play_next);
        playing("Trending: mountain rain");
        // The new video's related list loads after it starts, so the test waits for one of its
        // rows.
        TestSupport.waitFor(() -> TestSupport.viewWithText(screen, "Trending: city lights") != null);
        // A tapped related row plays.
        TestSupport.row(screen, "Trending: city lights").performClick();
        playing("Trending: city lights");
    }

    @Test
    public void closingThePlayerWhileTheNextStreamLoadsDropsIt() throws Exception {
        MainActivity main = mainWithAccess();
        VideoPlayerActivity player = playTrending(main, "Trending: ocean waves");
        screen(player).findViewById(R.id.play_next).performClick();
        // The loader's task holds a private future; it is read right after the next tap, so it is
        // the fetch for the next stream.
        Field future = BackgroundTask.class.getDeclaredField("future");
        future.setAccessible(true);
        Future<?> fetch = (Future<?>) future.get(((App.StreamInfoLoader) manager().urlResolver).task);
        // The player is closed and destroyed while that fetch may still be running.
        player.getOnBackPressedDispatcher().onBackPressed();
        leave(player);
        // The fetch ends (or is stopped) and the main looper runs what it would have posted.
        TestSupport.waitFor(fetch::isDone);
        // The idle runs anything the finished fetch posted to the main looper; nothing it posted
        // may restart playback.
        TestSupport.idle(300);
        assertFalse(manager().isPlaying());
        // A video opened afterwards loads as before.
        playTrending(main, "Trending: ocean waves");
    }

    @Test
    public void nextPreviousAndRetryStepThroughTheQueue() {
        VideoPlayerActivity player = playFromTrips(main(), "Beach");
        View screen = screen(player);
        assertTrue(screen.findViewById(R.id.play_next).isEnabled());
        assertFalse(screen.findViewById(R.id.play_prev).isEnabled());
        click(screen, R.id.play_next);
        playing("Hills");
        assertFalse(screen.findViewById(R.id.play_next).isEnabled());
        assertTrue(screen.findViewById(R.id.play_prev).isEnabled());
        click(screen, R.id.play_prev);
        playing("Beach");

        // A local video that fails plays again from the retry button.
        failingMedia();
        click(screen, R.id.play_next);
        TestSupport.idle(600);
        assertEquals(VideoView.STATE_ERROR, videoView().getCurrentPlayState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retry).getVisibility());
        // Working media is restored before the retry tap, so the reload succeeds.
        TestSupport.media(60000);
        click(screen, R.id.retry);
        playing("Hills");
        assertEquals(View.GONE, screen.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void failedOnlineVideoReloadsItsStream() {
        // Set before opening, so the first online stream already fails.
        failingMedia();
        VideoPlayerActivity player = playTrending(mainWithAccess(), "Trending: ocean waves");
        View screen = screen(player);
        TestSupport.idle(600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retry).getVisibility());
        TestSupport.media(60000);
        click(screen, R.id.retry);
        playing("Trending: ocean waves");
    }

    @Test
    public void dailymotionVideoShowsItsRelatedVideos() {
        // The trending list comes shuffled: the first row plays.
        String title = first(main().contentFragment.pagerAdapter.getItem(1).getView().findViewById(R.id.rv_list), R.id.title_text);
        VideoPlayerActivity player = player();
        View screen = screen(player);
        // Dailymotion rows open DmVideoFragment.
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof app.ui.media.DmVideoFragment);
        assertEquals(title, text(screen, R.id.title));
        // The app resolves no Dailymotion stream: the player shows its error, the list the related videos.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retry).getVisibility());
        // Tapping the first related row makes that video current, and the title follows it.
        String related = first(screen.findViewById(R.id.related_list), R.id.music_name);
        assertEquals(related, manager().getCurrentVideo().name);
        assertEquals(related, text(screen, R.id.title));
    }

    /** Taps the list's first row once it is there and gives its title. */
    static String first(RecyclerView list, int titleId) {
        // Rows appear only once the adapter has bound data, so the test waits for a first child.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        String title = text(list.getChildAt(0), titleId);
        list.getChildAt(0).performClick();
        TestSupport.idle(300);
        return title;
    }

    @Test
    public void notificationShowsTheVideoPlayingInTheBackground() {
        VideoPlayerActivity player = playFromTrips(main(), "Beach");
        player.getOnBackPressedDispatcher().onBackPressed();
        // Back finishes the player, but playback keeps running in the service.
        assertTrue(player.isFinishing());
        leave(player);
        assertTrue(manager().isPlaying());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id the service posts its notification under.
        Notification notification = shadowOf(notifications).getNotification(123789);
        assertEquals("Beach", shadowOf(notification).getContentTitle());
        // Four actions; index 1 carries the play/pause intent checked below.
        assertEquals(4, notification.actions.length);
        // Its actions name the broadcasts; the service listens under hidden action names, so the
        // path ends there and playback goes on.
        Intent playPause = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals("player.MainPlayer.PLAY_PAUSE", playPause.getAction());
        app.sendBroadcast(playPause);
        TestSupport.idle(100);
        assertTrue(manager().isPlaying());
        // Closing the manager also cancels the notification.
        manager().close();
        assertNull(shadowOf(notifications).getNotification(123789));
    }

    @Test
    public void mediaSessionSteersThePlayer() {
        playFromTrips(main(), "Beach");
        MediaSessionCallback session = service.mediaSessionCallback;
        // The session sees the Trips folder as its queue: Beach at 0, Hills at 1.
        assertEquals(2, session.getQueueSize());
        assertEquals("Hills", session.getQueueMetadata(1).getTitle().toString());
        session.onPause();
        assertTrue(manager().isPaused());
        session.onPlay();
        // onPlay takes a looper turn before the manager reports playing.
        TestSupport.idle(100);
        assertTrue(manager().isPlaying());
        session.onSkipToNext();
        playing("Hills");
        // After the skip, the session's index points at Hills.
        assertEquals(1, session.getCurrentPlayingIndex());
        session.onSkipToPrevious();
        playing("Beach");
    }

    @Test
    public void floatWindowTakesTheVideoAndSteersIt() {
        // The shadow grants the overlay permission, so the float window can show.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = main();
        VideoPlayerActivity player = playFromTrips(main, "Beach");
        click(screen(player), R.id.float_window);
        assertTrue(player.isFinishing());
        leave(player);
        View window = EasyFloat.getAppFloatView();
        assertEquals(View.VISIBLE, window.getVisibility());
        // The float container holds the same VideoView instance the service uses, so the video
        // moves into the window instead of being created again.
        assertTrue(((android.view.ViewGroup) window.findViewById(R.id.float_container)).getChildAt(0) == videoView());
        assertTrue(manager().isPlaying());

        click(window, R.id.play_pause);
        assertTrue(manager().isPaused());
        assertEquals(R.drawable.play_arrow_icon, icon(window, R.id.play_pause));
        click(window, R.id.play_pause);
        assertTrue(manager().isPlaying());

        // Size steps: saved as a count, 6/7, 4/7 then 5/7 of the screen width.
        int width = AppUtils.getScreenWidth();
        click(window, R.id.screen_scale);
        assertEquals(2, PlayerPrefs.getFloatScale());
        // The width is divided by 7 before it is multiplied: if the width were 700, the first tap
        // gives 600 and the second gives 400.
        assertEquals(width / 7 * 6, window.findViewById(R.id.float_container).getLayoutParams().width);
        click(window, R.id.screen_scale);
        assertEquals(width / 7 * 4, window.findViewById(R.id.float_container).getLayoutParams().width);
        assertEquals(R.drawable.float_one, icon(window, R.id.screen_scale));

        // Back to full screen: the float closes and the player opens where the video stands.
        long position = manager().getCurrentPosition();
        window.findViewById(R.id.fullscreen).performClick();
        assertNull(EasyFloat.getAppFloatView());
        VideoPlayerActivity again = player();
        assertEquals(position, again.seekTime);
        assertTrue(manager().isPlaying());
        assertEquals("Beach", manager().getCurrentVideo().name);

        // Refused: no window shows, the permission screen opens, and a video tapped later opens.
        ShadowSettings.setCanDrawOverlays(false);
        // With the permission refused, the float button starts the overlay permission screen
        // instead of showing a window.
        click(screen(again), R.id.float_window);
        leave(again);
        assertNull(EasyFloat.getAppFloatView());
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The main screen's top fragment is still the Trips folder opened by playFromTrips.
        TestSupport.row(main.getTopFragment().getView(), "Hills").performClick();
        player();
        playing("Hills");
    }

    @Test
    public void floatWindowCloseStopsThePlayer() {
        ShadowSettings.setCanDrawOverlays(true);
        VideoPlayerActivity player = playFromTrips(main(), "Beach");
        // A stored scale of 3 makes the window open at that size, showing the float_one icon.
        PlayerPrefs.setFloatScale(3); // as two taps on the size button leave it
        click(screen(player), R.id.float_window);
        leave(player);
        assertEquals(R.drawable.float_one, icon(EasyFloat.getAppFloatView(), R.id.screen_scale));
        click(EasyFloat.getAppFloatView(), R.id.close);
        assertNull(EasyFloat.getAppFloatView());
        // Closing the float also releases the service's video view.
        assertNull(videoView());
    }

    @Test
    public void miniBarFollowsTheBackgroundVideo() {
        MainActivity main = main();
        VideoPlayerActivity player = playFromTrips(main, "Beach");
        player.getOnBackPressedDispatcher().onBackPressed();
        leave(player);
        View mini = main.findViewById(R.id.mini_video);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("Beach", text(mini, R.id.title));
        click(mini, R.id.play_pause);
        assertTrue(manager().isPaused());
        click(mini, R.id.play_pause);
        assertTrue(manager().isPlaying());
        // After 2 s the time text has changed, so the bar keeps updating while the video plays.
        String time = text(mini, R.id.time);
        TestSupport.idle(2000);
        assertNotEquals(time, text(mini, R.id.time));
        click(mini, R.id.next);
        playing("Hills");
        mini.performClick();
        // Tapping the bar asks for the player with the static currentVideo set to the video now
        // playing.
        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("Hills", VideoPlayerActivity.currentVideo.name);
        click(mini, R.id.close_view);
        // Closing the bar hides it and releases the video view.
        assertEquals(View.GONE, mini.getVisibility());
        assertNull(videoView());
    }

    @Test
    public void videosMatchByIdAndKeepTheirKindThroughAParcel() {
        VideoBean beach = new VideoBean(), renamed = new VideoBean();
        beach.id = renamed.id = "7";
        renamed.name = "Beach (2)";
        // A fresh VideoBean has no id and does not match Beach, while two beans with id "7" and
        // different names count as one in a HashSet, so equality and hashing follow the id.
        assertFalse(new ArrayList<>(List.of(beach)).contains(new VideoBean()));
        assertEquals(1, new HashSet<>(List.of(beach, renamed)).size());
        YVideoBean online = new YVideoBean();
        online.id = "8";
        online.yurl = "page";
        online.setDownloadUrl("file");
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", online);
        Parcel parcel = Parcel.obtain();
        // The bundle is written to a parcel, rewound and read back with the test's class loader,
        // so the object read back went through the parcel.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        YVideoBean read = parcel.readBundle(getClass().getClassLoader()).getParcelable("video");
        assertEquals("file", read.getDownloadUrl());
        assertEquals("page", read.yurl);
        // The read object is still a YVideoBean with both URLs and is not local.
        assertFalse(read.isLocalVideo());
    }

    @Test
    public void recentCardResumesTheLastVideoWhereItStopped() {
        MainActivity main = main();
        VideoPlayerActivity player = playFromTrips(main, "Beach");
        // One second of playback gives a non-zero position to resume from.
        TestSupport.idle(1000);
        player.getOnBackPressedDispatcher().onBackPressed();
        leave(player);
        long position = manager().getCurrentPosition();
        // The mini bar is closed and back is pressed on the main screen, which brings up the
        // recent card.
        click(main.findViewById(R.id.mini_video), R.id.close_view);
        main.onBackPressed();
        TestSupport.idle(300);
        View card = main.findViewById(R.id.recent_play);
        TestSupport.waitFor(() -> card.isShown());
        assertEquals("Beach", text(card, R.id.tv_title));
        // 60000 ms is shown as 01:00 after the stored position.
        assertEquals(AppUtils.formatDuration(position) + " / 01:00", text(card, R.id.tv_time));
        card.performClick();
        VideoPlayerActivity again = player();
        assertEquals(position, again.seekTime);
        playing("Beach");
        // Playback starts at or after the stored position, not from zero.
        assertTrue(manager().getCurrentPosition() >= again.seekTime);
        // Sent to the background again, the closed and restarted player is in the foreground again.
        again.getOnBackPressedDispatcher().onBackPressed();
        leave(again);
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void switchingVideosKeepsEachOnesPosition() {
        MainActivity main = main();
        VideoPlayerActivity player = playFromTrips(main, "Beach");
        TestSupport.idle(1000);
        // Read before the switch, and Beach's card must keep exactly this value.
        long position = manager().getCurrentPosition();
        click(screen(player), R.id.play_next);
        playing("Hills");
        View card = main.findViewById(R.id.recent_play);
        assertEquals("Beach", text(card, R.id.tv_title));
        assertEquals(AppUtils.formatDuration(position) + " / 01:00", text(card, R.id.tv_time));
        click(screen(player), R.id.play_prev);
        playing("Beach");
        // Coming back to Beach resumes from at least the 1000 ms it had played.
        assertTrue(manager().getCurrentPosition() >= 1000);
    }
}
