/* Part of the StarrySky stand-in: the player that StarrySky.with() returns. It keeps the play queue
 * and the play mode, runs the interceptors off the main thread before each song, plays through
 * android.media.MediaPlayer, and hands each stage to the listeners and the stage LiveData. */
package com.lzx.starrysky;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.lzx.basecode.MainLooper;
import com.lzx.starrysky.imageloader.ImageLoaderCallBack;
import com.lzx.starrysky.intercept.InterceptorCallback;
import com.lzx.starrysky.playback.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PlayerControl {
    static final int NOTIFICATION_ID = 4101;
    private static final String CHANNEL = "music";
    private static final int LIST_LOOP = 100, SINGLE_LOOP = 200, SHUFFLE = 300;
    private static final int IDLE = 0, BUFFERING = 1, PLAYING = 2, PAUSED = 3;

    private final List<SongInfo> queue = new ArrayList<>();
    private final Map<String, OnPlayerEventListener> listeners = new LinkedHashMap<>();
    private final MutableLiveData<PlaybackStage> stage = new MutableLiveData<>();
    private final MainLooper main = new MainLooper();
    private final ExecutorService worker = Executors.newCachedThreadPool();
    private final Random random = new Random();

    private Context context;
    private StarrySkyConfig config = new StarrySkyConfig();
    private MediaPlayer mediaPlayer;
    private int state = IDLE;
    private int mode = LIST_LOOP;
    private boolean loop;
    /** The song last asked for, and the one the player holds. */
    private SongInfo target, current;
    private Bitmap cover;
    private volatile int request;
    private Future<?> running;

    void start(Context context, StarrySkyConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Plays this song, adding it to the queue when it is not there. */
    public void playMusicByInfo(SongInfo songInfo) {
        if (!queue.contains(songInfo)) {
            queue.add(songInfo);
        }
        play(songInfo);
    }

    /** Plays the list as the new queue, from the song at index. */
    public void playMusic(List<SongInfo> songs, int index) {
        List<SongInfo> copy = new ArrayList<>(songs);
        queue.clear();
        queue.addAll(copy);
        if (!queue.isEmpty()) {
            play(queue.get(Math.max(0, Math.min(index, queue.size() - 1))));
        }
    }

    public void stopMusic() {
        if (state != IDLE) {
            mediaPlayer.reset();
            state = IDLE;
            emit("STOP", current, 0, null);
        }
    }

    public void pauseMusic() {
        if (state == PLAYING) {
            mediaPlayer.pause();
            state = PAUSED;
            emit("PAUSE", current, 0, null);
        }
    }

    public void restoreMusic() {
        if (state == PAUSED) {
            mediaPlayer.start();
            state = PLAYING;
            emit("PLAYING", current, 0, null);
        }
    }

    /** 100 list loop, 200 single loop, 300 shuffle; with loop, next and previous wrap round. */
    public void setRepeatMode(int mode, boolean loop) {
        this.mode = mode;
        this.loop = loop;
    }

    public boolean isSkipToNextEnabled() {
        return !queue.isEmpty() && (mode == SHUFFLE || loop || queue.indexOf(target) < queue.size() - 1);
    }

    public boolean isSkipToPreviousEnabled() {
        return !queue.isEmpty() && (mode == SHUFFLE || loop || queue.indexOf(target) > 0);
    }

    public void skipToNext() {
        if (!queue.isEmpty()) {
            play(queue.get(step(1)));
        }
    }

    public void skipToPrevious() {
        if (!queue.isEmpty()) {
            play(queue.get(step(-1)));
        }
    }

    /** The queue itself: changes to it change what plays next. */
    public List<SongInfo> getPlayList() {
        return queue;
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    public String getNowPlayingSongId() {
        return current == null ? null : current.getSongId();
    }

    public MutableLiveData<PlaybackStage> playbackState() {
        return stage;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        listeners.put(tag, listener);
    }

    public boolean isIdle() {
        return state == IDLE;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public long getPlayingPosition() {
        return state >= PLAYING ? mediaPlayer.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        return state >= PLAYING ? mediaPlayer.getDuration() : 0L;
    }

    public void seekTo(long position) {
        if (state >= PLAYING) {
            mediaPlayer.seekTo((int) position);
        }
    }

    /** The queue index after (1) or before (-1) the song last asked for; shuffle picks another. */
    private int step(int by) {
        int size = queue.size();
        int at = queue.indexOf(target);
        if (mode == SHUFFLE && size > 1) {
            int next;
            do {
                next = random.nextInt(size);
            } while (next == at);
            return next;
        }
        return ((at + by) % size + size) % size;
    }

    /** Runs the interceptors in order on a worker thread; the last one's go-ahead plays the song. */
    private void play(SongInfo songInfo) {
        target = songInfo;
        final int id = ++request;
        if (running != null) {
            running.cancel(true);
        }
        running = worker.submit(() -> intercept(songInfo, id, 0));
    }

    private void intercept(final SongInfo songInfo, final int id, final int at) {
        if (at == config.interceptors.size()) {
            main.post(() -> {
                if (id == request) {
                    load(songInfo);
                }
            });
            return;
        }
        config.interceptors.get(at).process(songInfo, main, new InterceptorCallback() {
            @Override
            public boolean isCancelled() {
                return id != request;
            }

            @Override
            public void onContinue(SongInfo next) {
                intercept(next, id, at + 1);
            }

            @Override
            public void onInterrupt(Throwable error) {
                main.post(() -> {
                    if (id == request) {
                        fail(songInfo, -1, String.valueOf(error.getMessage()));
                    }
                });
            }
        });
    }

    private void load(SongInfo songInfo) {
        if (mediaPlayer == null) {
            // Playback runs through Android's MediaPlayer, unlike StarrySky, whose default player
            // is built on ExoPlayer.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                state = PLAYING;
                emit("PLAYING", current, 0, null);
            });
            mediaPlayer.setOnCompletionListener(mp -> completed());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                fail(current, what, "MediaPlayer error " + what + "/" + extra);
                return true;
            });
        }
        if (current != songInfo) {
            cover = null;
        }
        current = songInfo;
        String url = songInfo.getSongUrl() == null ? "" : songInfo.getSongUrl();
        String source = config.cache == null ? url : config.cache.source(url);
        try {
            mediaPlayer.reset();
            if (source.startsWith("/")) {
                mediaPlayer.setDataSource(source);
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(source));
            }
            mediaPlayer.prepareAsync();
            state = BUFFERING;
            emit("BUFFERING", songInfo, 0, null);
        } catch (Exception e) {
            fail(songInfo, -1, e.toString());
        }
    }

    /** A finished song: single loop plays it again, the others go on (the list wraps round). */
    private void completed() {
        state = IDLE;
        SongInfo finished = current;
        emit("COMPLETION", finished, 0, null);
        if (mode == SINGLE_LOOP && loop) {
            play(finished);
        } else if (!queue.isEmpty()) {
            play(queue.get(step(1)));
        } else {
            emit("STOP", finished, 0, null);
        }
    }

    private void fail(SongInfo songInfo, int code, String message) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        state = IDLE;
        emit("ERROR", songInfo, code, message);
    }

    private void emit(String name, SongInfo songInfo, int code, String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> emit(name, songInfo, code, message));
            return;
        }
        PlaybackStage event = new PlaybackStage(name, songInfo, code, message);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners.values())) {
            listener.onPlaybackStageChange(event);
        }
        stage.setValue(event);
        showNotification(name);
    }

    /** While the settings turn it on: a notification for the playing or paused song. */
    private void showNotification(String name) {
        if (context == null || !config.notificationOn || config.notificationConfig == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (state == IDLE) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        manager.notify(NOTIFICATION_ID, notification());
        final SongInfo songInfo = current;
        if (name.equals("PLAYING") && cover == null && config.imageLoader != null
                && !TextUtils.isEmpty(songInfo.getSongCover())) {
            config.imageLoader.loadImage(context, songInfo.getSongCover(), new ImageLoaderCallBack() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (songInfo == current && state != IDLE) {
                        cover = bitmap;
                        manager.notify(NOTIFICATION_ID, notification());
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }
            });
        }
    }

    Notification notification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Music", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The notification has no play, pause or skip buttons, unlike StarrySky's notification,
        // which carries them as actions.
        builder.setSmallIcon(state == PLAYING ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setOngoing(state == PLAYING)
                .setLargeIcon(cover);
        if (current != null) {
            builder.setContentTitle(current.getSongName()).setContentText(current.getArtist());
        }
        if (config.notificationConfig != null && config.notificationConfig.targetClass != null) {
            Intent open = new Intent().setClassName(context, config.notificationConfig.targetClass);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
