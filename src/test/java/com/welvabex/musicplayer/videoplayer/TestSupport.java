package com.welvabex.musicplayer.videoplayer;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.download.AppUtils;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.welvabex.musicplayer.videoplayer.core.MainVideoPlayer;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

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

    /** Runs the main looper for the given time. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (letting worker threads go on) until the condition holds or 10 s pass. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
