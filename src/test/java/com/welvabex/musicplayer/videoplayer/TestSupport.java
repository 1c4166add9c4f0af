package com.welvabex.musicplayer.videoplayer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.AppUtils;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.welvabex.musicplayer.videoplayer.core.MainVideoPlayer;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, the video service that Robolectric's bindService
 * cannot create by itself, media that Robolectric's MediaPlayer can "play", and the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) and points the app's addresses at it. */
    public static String server() {
        try {
            return StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets PlayerManager's next bind reach a real MainVideoPlayer. */
    public static MainVideoPlayer videoService() {
        MainVideoPlayer service = Robolectric.setupService(MainVideoPlayer.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainVideoPlayer.class),
                service.onBind(null));
        return service;
    }

    /** Runs FileDownloader's service in this process (as Android keeps it) with room on the disk. */
    public static void downloads() {
        server();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        ShadowStatFs.registerStats(AppUtils.getAppStorageDir(), 1000, 1000, 1000);
    }

    /** Every data source Robolectric's MediaPlayer is given plays for this many milliseconds. */
    public static void media(final int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) ->
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Switches on Robolectric's media store. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Puts the stand-in's tone (a song) or clip (a video) on the device under Music/dir/ or
     * Movies/dir/ and in the media store; returns its media-store address.
     */
    public static Uri media(boolean song, String title, String dir) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, title + (song ? ".mp3" : ".mp4"));
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, (song ? "Music/" : "Movies/") + dir + "/");
        row.put(MediaStore.MediaColumns.TITLE, title);
        row.put(MediaStore.MediaColumns.DURATION, 61000);
        if (song) {
            row.put(MediaStore.Audio.Media.ARTIST, "by " + title);
            row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(song ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            Files.copy(new File(song ? "stubs/standin/media/tone.mp3" : "stubs/standin/media/clip-90p.mp4").toPath(),
                    file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return uri;
    }

    /** The list row that shows the text, once it shows. */
    public static View row(View root, String text) {
        waitFor(() -> viewWithText(root, text) != null);
        View view = viewWithText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Runs the main looper for the given time. Animators end at once, as with animations off, so a
     * repeating one (the playing row's equalizer) cannot run the clock on by itself.
     */
    public static void idle(long ms) {
        ValueAnimator.setDurationScale(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper (letting worker threads go on) until the condition holds or 30 s pass,
     * room for a cold or busy machine.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the main screen as a later launch reaches it. */
    public static MainActivity mainScreen() {
        ValueAnimator.setDurationScale(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return activity;
    }

    /** The first shown view whose text is the given one, or null. */
    public static View viewWithText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View viewWithText(Activity activity, String text) {
        return viewWithText(activity.getWindow().getDecorView(), text);
    }
}
