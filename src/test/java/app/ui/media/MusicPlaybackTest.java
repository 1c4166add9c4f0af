/*
 * Tests of music playback from the app's screens: the songs tab, the mini bar, the now-playing
 * activity, the play-queue sheet, the notification and the media button receiver, plus songs that
 * reach the player with no address. device() puts two 60000 ms songs, Alpha then Beta, in folder
 * Mix; some tests call TestSupport.media(3000) again to shorten a track. Every test drives the
 * same player from StarrySky.with(), and stop() ends its playback after each test. Static helpers
 * wrap waiting, clicking and text reads so each test reads as a sequence of taps and checks.
 */
package app.ui.media;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AppUtils;
import app.playlist.dialog.PlayQueueDialog;
import com.lzx.starrysky.MusicService;
import com.lzx.starrysky.PlayerControl;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.MyMediaButtonReceiver;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;
import com.welvabex.musicplayer.videoplayer.ui.MusicPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music playback from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackTest {
    /**
     * The application context; system services and the package manager are read from it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Content Uris returned by TestSupport.media for Alpha and Beta, in that order; the share and
     * ringtone tests compare against index 0.
     */
    private final List<Uri> songs = new ArrayList<>();

    @Before
    public void device() throws Exception {
        TestSupport.mediaStore();
        TestSupport.media(60000);
        songs.add(TestSupport.media(true, "Alpha", "Mix"));
        songs.add(TestSupport.media(true, "Beta", "Mix"));
    }

    @After
    public void stop() {
        // Stopping here means the next test does not start with a song still playing.
        player().stopMusic();
    }

    static PlayerControl player() {
        return StarrySky.with();
    }

    static void playing(String title) {
        // Playing alone is not enough; the title must match too, so a wait for Beta is not met
        // while Alpha still plays.
        TestSupport.waitFor(() -> player().isPlaying() && title.equals(player().getNowPlayingSongInfo().getSongName()));
    }

    static String titles() {
        List<String> titles = new ArrayList<>();
        for (SongInfo song : player().getPlayList()) {
            titles.add(song.getSongName());
        }
        return titles.toString();
    }

    static View view(Object root, int id) {
        // Any root that is not a View is cast to Activity, so other types throw
        // ClassCastException.
        return root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
    }

    static void click(Object root, int id) {
        view(root, id).performClick();
        // idle(100) lets the player's state change reach the views before the caller checks them.
        TestSupport.idle(100);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The main screen with the tapped song of its Songs tab playing. */
    static MainActivity playFromSongsTab(String title) {
        MainActivity main = TestSupport.mainScreen();
        // The row is looked up in the whole window, so the Songs tab must be among the laid-out
        // views.
        TestSupport.row(main.getWindow().getDecorView(), title).performClick();
        playing(title);
        TestSupport.idle(100);
        return main;
    }

    /** The now-playing screen, opened from the music mini bar. */
    static MusicPlayerActivity nowPlaying(MainActivity main) {
        main.findViewById(R.id.mini_music).performClick();
        // Robolectric records the start instead of launching, so the screen is built from the
        // recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        MusicPlayerActivity screen = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        TestSupport.idle(100);
        return screen;
    }

    static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    static void menu(MusicPlayerActivity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(id, 0);
        TestSupport.idle(100);
    }

    @Test
    public void tappedSongPlaysItsListThroughTheQueue() {
        // A 3000 ms track: after idling 3000 ms Alpha has ended and the queue moves on to Beta.
        TestSupport.media(3000);
        playFromSongsTab("Alpha");
        assertEquals("[Alpha, Beta]", titles());
        TestSupport.idle(3000);
        playing("Beta");
    }

    /** A song without an address, as a saved playlist row of an online source gives it. */
    static SongInfo online(String id, String source, String page) {
        // The id doubles as the name; with no URL set, the player must get one from the source
        // type and page address.
        SongInfo song = new SongInfo();
        song.setSongId(id);
        song.setSongName(id);
        song.setType(source);
        song.setYUrl(page);
        return song;
    }

    @Test
    public void songWithoutUrlIsResolvedFromItsSourceFirst() {
        String server = TestSupport.server();
        // The source type and extractor path decide the address; this one resolves to the server's
        // tone.mp3, and the next to tone.m4a.
        SongInfo song = online("s1", "y_ssous_music", server + "/extractor/1/streams/s1");
        player().playMusicByInfo(song);
        playing("s1");
        assertEquals(server + "/media/tone.mp3", song.getSongUrl());
        // Resolving shows a loading toast first.
        assertTrue(ShadowToast.showedToast("Loading…"));
        song = online("v1", "ymdsic_music", server + "/extractor/0/streams/v1");
        player().playMusicByInfo(song);
        playing("v1");
        assertEquals(server + "/media/tone.m4a", song.getSongUrl());
    }

    @Test
    public void hiddenSourcesEndTheirSongsWithToasts() {
        // With no page address, resolving fails; the three toasts appear, and the song is not
        // playing.
        SongInfo song = online("h1", "sosduc_music", null);
        player().playMusicByInfo(song);
        TestSupport.waitFor(() -> ShadowToast.showedToast("Playback failed"));
        assertTrue(ShadowToast.showedToast("Loading…"));
        assertTrue(ShadowToast.showedToast("This song cannot be played"));
        assertFalse(player().isPlaying());

        // A song of the music search carries its source under a hidden name: no resolver takes it.
        ShadowToast.reset();
        song.setType("");
        player().playMusicByInfo(song);
        TestSupport.waitFor(() -> ShadowToast.showedToast("Playback failed"));
        assertFalse(ShadowToast.showedToast("Loading…"));
    }

    @Test
    public void playbackEventsMarkThePlayingRow() {
        MainActivity main = playFromSongsTab("Alpha");
        View root = main.getWindow().getDecorView();
        View equalizer = TestSupport.row(root, "Alpha").findViewById(R.id.equalizer_view);
        assertEquals(View.VISIBLE, equalizer.getVisibility());
        assertEquals(View.GONE, TestSupport.row(root, "Beta").findViewById(R.id.equalizer_view).getVisibility());
        // The mini bar's play button pauses, and a paused song loses its equalizer mark.
        click(main, R.id.ib_play);
        assertEquals(View.GONE, TestSupport.row(root, "Alpha").findViewById(R.id.equalizer_view).getVisibility());
    }

    @Test
    public void nowPlayingScreenShowsAndSteersTheSong() {
        MusicPlayerActivity screen = nowPlaying(playFromSongsTab("Alpha"));
        assertEquals("Alpha", text(screen, R.id.song_title));
        assertEquals("by Alpha", text(screen, R.id.artist));
        TestSupport.waitFor(() -> ((ImageView) screen.findViewById(R.id.playing_cover)).getDrawable() != null);
        SeekBar seek = screen.findViewById(R.id.song_progress);
        seek.setProgress(2000);
        // Calling onStopTrackingTouch is what makes the screen seek to the bar's 2000 ms position.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // The next ticks show the new position.
        TestSupport.idle(1500);
        assertTrue(seek.getProgress() >= 2900 && seek.getProgress() < 3100);
        // The current time label is the bar's progress formatted by AppUtils.formatDuration.
        assertEquals(AppUtils.formatDuration(seek.getProgress()), text(screen, R.id.current_time));
        // "01:00" is the 60000 ms length set in device().
        assertEquals("01:00", text(screen, R.id.total_time));

        PlayPauseView toggle = screen.findViewById(R.id.toggle_play);
        click(screen, R.id.toggle_play);
        assertTrue(player().isPaused());
        assertFalse(toggle.isPlaying());
        click(screen, R.id.toggle_play);
        assertTrue(player().isPlaying());

        click(screen, R.id.play_prev);
        // On the first song, previous only toasts; next moves to Beta, and from Beta, the last
        // song, next only toasts.
        assertEquals("No previous song", toast());
        click(screen, R.id.play_next);
        playing("Beta");
        TestSupport.idle(100);
        assertEquals("Beta", text(screen, R.id.song_title));
        click(screen, R.id.play_next);
        assertEquals("No next song", toast());

        // Each click moves to the next mode in the order Repeat one, Shuffle, Repeat all, with a
        // toast and matching icon each time.
        click(screen, R.id.toggle_mode);
        assertEquals("Repeat one", toast());
        assertEquals(R.drawable.ic_repeat_one_white_24dp, icon(screen, R.id.toggle_mode));
        click(screen, R.id.toggle_mode);
        assertEquals("Shuffle", toast());
        assertEquals(R.drawable.ic_shuffle_white_24dp, icon(screen, R.id.toggle_mode));
        click(screen, R.id.toggle_mode);
        assertEquals("Repeat all", toast());
        assertEquals(R.drawable.ic_repeat_white_24dp, icon(screen, R.id.toggle_mode));
    }

    @Test
    public void savedPlayModeAppliesWhenTheScreenOpens() {
        TestSupport.media(3000);
        MainActivity main = playFromSongsTab("Alpha");
        // The mode chosen on one screen is kept, so a second screen opened later shows repeat one
        // too.
        click(nowPlaying(main), R.id.toggle_mode);
        MusicPlayerActivity again = nowPlaying(main);
        assertEquals(R.drawable.ic_repeat_one_white_24dp, icon(again, R.id.toggle_mode));
        // Repeat one: the ended song starts again, and next still steps on (the list wraps).
        TestSupport.idle(3000);
        playing("Alpha");
        click(again, R.id.play_next);
        playing("Beta");
        click(again, R.id.play_next);
        playing("Alpha");
    }

    static int icon(Object root, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, which the
        // tests compare with R.drawable ids.
        return shadowOf(((ImageView) view(root, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadingSpinnerShowsUntilTheSongPlays() throws Exception {
        MusicPlayerActivity screen = nowPlaying(playFromSongsTab("Alpha"));
        View spinner = screen.findViewById(R.id.load_progress);
        // The spinner is INVISIBLE, not GONE, while a song plays.
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        // Every source now reports a 3000 ms length and takes 1000 ms to prepare, so Beta's
        // loading lasts long enough to be seen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 1000));
        screen.findViewById(R.id.play_next).performClick();
        // Task by task: the spinner shows 120 ms into the 1 s preparation.
        for (int i = 0; i < 1000 && spinner.getVisibility() != View.VISIBLE; i++) {
            // The main looper runs one task at a time, at most 1000 times with 5 ms sleeps, and
            // stops once the spinner shows.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        assertFalse(player().isPlaying());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Play toggling is disabled while the song loads and enabled again once it plays.
        assertFalse(screen.findViewById(R.id.toggle_play).isEnabled());
        playing("Beta");
        TestSupport.idle(100);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertTrue(screen.findViewById(R.id.toggle_play).isEnabled());
    }

    @Test
    public void shareSendsTheSongFile() {
        MusicPlayerActivity screen = nowPlaying(playFromSongsTab("Alpha"));
        menu(screen, R.id.action_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share starts a chooser, with the SEND intent wrapped in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The shared stream is Alpha's Uri from the media store.
        assertEquals(songs.get(0), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package to the given mode.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void ringtoneAsksForWriteSettingsFirst() {
        MusicPlayerActivity screen = nowPlaying(playFromSongsTab("Alpha"));
        Intent settings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "WriteSettings";
        // Registering a resolver lets the settings intent be started; without a match the screen
        // could not open it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, info);
        // MODE_ERRORED means the app may not write settings, so setting the sound shows the dialog
        // instead.
        writeSettings(AppOpsManager.MODE_ERRORED);
        menu(screen, R.id.action_set_sound);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the write-settings screen for a result, and the ringtone is
        // left unset.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        // Once allowed, the same menu item sets Alpha's Uri as the default ringtone and toasts.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        menu(screen, R.id.action_set_sound);
        assertEquals("Ringtone set", toast());
        assertEquals(songs.get(0), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void playQueueSheetPlaysMovesAndRemovesSongs() throws Exception {
        MusicPlayerActivity screen = nowPlaying(playFromSongsTab("Alpha"));
        click(screen, R.id.more_list);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PlayQueueDialog);
        RecyclerView list = sheet.findViewById(R.id.recyclerview);
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, TestSupport.row(list, "Alpha").findViewById(R.id.playing_mark).getVisibility());
        TestSupport.row(list, "Beta").performClick();
        playing("Beta");
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, TestSupport.row(list, "Beta").findViewById(R.id.playing_mark).getVisibility());
        assertEquals(View.INVISIBLE, TestSupport.row(list, "Alpha").findViewById(R.id.playing_mark).getVisibility());

        // The sheet's drag and swipe callback is read from ItemTouchHelper's private mCallback
        // field, so moves and swipes can be called directly.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(((PlayQueueDialog) sheet).touchHelper);
        // Moving Alpha's holder onto Beta's reorders the player's queue itself, not only the rows.
        drag.onMove(list, list.getChildViewHolder(TestSupport.row(list, "Alpha")), list.getChildViewHolder(TestSupport.row(list, "Beta")));
        assertEquals("[Beta, Alpha]", titles());
        // A swipe to START removes Alpha from the queue; after idle(500) its row is gone too.
        drag.onSwiped(list.getChildViewHolder(TestSupport.row(list, "Alpha")), ItemTouchHelper.START);
        assertEquals("[Beta]", titles());
        TestSupport.idle(500);
        assertNull(TestSupport.viewWithText(list, "Alpha"));
    }

    @Test
    public void miniBarFollowsAndSteersTheMusic() {
        MainActivity main = playFromSongsTab("Alpha");
        View mini = main.findViewById(R.id.mini_music);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("Alpha", text(mini, R.id.tv_title));
        click(mini, R.id.ib_play);
        assertTrue(player().isPaused());
        // The play button's icon follows the player: ic_play while paused and ic_pause while
        // playing.
        assertEquals(R.drawable.ic_play, icon(mini, R.id.ib_play));
        click(mini, R.id.ib_play);
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.ic_pause, icon(mini, R.id.ib_play));
        click(mini, R.id.ib_next);
        playing("Beta");
        TestSupport.idle(100);
        assertEquals("Beta", text(mini, R.id.tv_title));
        click(mini, R.id.ib_next);
        assertEquals("No next song", toast());
        // Delete stops the player (it becomes idle) and hides the bar.
        click(mini, R.id.ib_delete);
        assertEquals(View.GONE, mini.getVisibility());
        assertTrue(player().isIdle());
    }

    @Test
    public void notificationShowsThePlayingSong() {
        playFromSongsTab("Alpha");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read by the id 4101 under which it is posted.
        android.app.Notification notification = shadowOf(manager).getNotification(4101);
        assertEquals("Alpha", shadowOf(notification).getContentTitle());
        // The content intent opens the main screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        player().stopMusic();
        // Stopping the music removes the notification.
        assertNull(shadowOf(manager).getNotification(4101));
    }

    @Test
    public void mediaButtonsReachThePlayer() {
        playFromSongsTab("Alpha");
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        // Clearing the recorded services first means the next started service is the one the
        // receiver starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new MyMediaButtonReceiver().onReceive(app, button);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so MusicService is built from the recorded
        // intent and its start command runs with flags 0 and start id 1.
        Robolectric.buildService(MusicService.class, service).create().startCommand(0, 1);
        assertTrue(player().isPaused());
    }
}
