/*
 * Builds and refreshes a single media-style notification for the video player, through one shared
 * instance obtained from getInstance. showNotification creates the builder once with createBuilder
 * and then runs updateContent on every call before posting under one fixed id. updateContent
 * resets the title, text, ticker and the four action buttons for the current play state, then
 * starts loading the cover. Each button, the content tap and the swipe-away go out as broadcasts
 * with distinct action strings. The cover arrives later from Glide, whose callback reposts the
 * same builder with the new large icon.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dueeeke.videoplayer.player.VideoView;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.core.XVideoView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Media playback notification with previous, play/pause, next and close actions.
 */
public class PlayerNotification {
    
    /**
     * Set once by getInstance and then reused by every caller.
     */
    public static PlayerNotification instance;
    
    /**
     * Assigned in createBuilder, so it stays null until the first showNotification; that is why
     * cancelNotification checks it first.
     */
    public NotificationManagerCompat notificationManager;
    
    /**
     * Reused across updates, so each refresh changes one builder instead of making a new one. It
     * is null until the first showNotification.
     */
    public NotificationCompat.Builder builder;
    
    public static PlayerNotification getInstance() {
        if (instance == null) {
            instance = new PlayerNotification();
        }
        return instance;
    }
    
    // Return to App notification Intent。
    private static final String ACTION_VIEW = "player.MainPlayer.ACTION_VIEW";
    // Switch video play Start and pause.
    private static final String PLAY_PAUSE = "player.MainPlayer.PLAY_PAUSE";
    // Turn off notification。
    private static final String CLOSE = "player.MainPlayer.CLOSE";
    // Skip to next track。
    private static final String ACTION_PLAY_NEXT = "player.MainPlayer.ACTION_PLAY_NEXT";
    // Skip to prev track。
    private static final String ACTION_PLAY_PREVIOUS = "player.MainPlayer.ACTION_PLAY_PREVIOUS";
    
    /**
     * These are the ids of previous, play/pause, next and close, in button order, as mapped by
     * actionForId. The compact-view indices 0, 1 and 2 pick the first three.
     */
    public static final int[] actionIds = new int[] {
            5, 8, 6, 11
    };
    
    // Notification Action, order is fixed.
    public final int[] compactActions = actionIds.clone();
    
    /**
     * Used for both notify and cancel, so each post replaces the same notification.
     */
    private static final int NOTIFY_ID = 123789;
    
    /**
     * Unknown ids, for which actionForId returns null, are skipped, so the button list holds only
     * recognised actions.
     */
    public final void addAction(NotificationCompat.Builder builder, XVideoView videoView, int actionId) {
        NotificationCompat.Action action = actionForId(videoView, actionId);
        if (action != null) {
            builder.addAction(action);
        }
    }
    
    // Cancel the notification.
    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }
    
    public final synchronized NotificationCompat.Builder createBuilder(XVideoView videoView) {
        // Set here rather than in a constructor; showNotification and loadCover rely on this call
        // having run.
        notificationManager = NotificationManagerCompat.from(App.appContext);
        
        // The same id names the channel created below on Android 8.0 and later.
        String channelId = "channelid";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.appContext, channelId);
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        // Linking the session token lets the system media controls follow the player's media
        // session.
        mediaStyle.setMediaSession(videoView.getMediaSessionManager().getSessionToken());
        // These are indices into the actions added later, so they hold only while addActions adds
        // at least three. Previous, play/pause and next then show when collapsed.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(mediaStyle);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
        builder.setShowWhen(false);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(ContextCompat.getColor(App.appContext, R.color.notification_accent));
        builder.setColorized(true);
        Intent intent = new Intent(CLOSE);
        // Sent when the user swipes the notification away; it reuses the same CLOSE broadcast as
        // the close button.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(pendingIntent);
        // From Android 8.0 on, a notification whose channel does not exist is not shown, so the
        // channel is created before the first notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            channelId, App.appContext.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return builder;
    }
    
    public Notification showNotification(final XVideoView videoView, final VideoBean item) {
        // A null item posts nothing and returns null, which also keeps updateContent from reading
        // item.name.
        if (item == null) {
            return null;
        }
        // Any failure while building or posting is printed and becomes a null result rather than a
        // thrown exception.
        try {
            if (builder == null) {
                builder = createBuilder(videoView);
            }
            updateContent(videoView, item);
            Notification notification = builder.build();
            // Reposting under NOTIFY_ID replaces the shown notification instead of adding another.
            notificationManager.notify(NOTIFY_ID, notification);
            return notification;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public final NotificationCompat.Action createAction(int iconRes, int textRes, String action) {
        // Every button uses the same request code, so only the action string keeps their
        // PendingIntents apart. FLAG_UPDATE_CURRENT refreshes a matching one in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.appContext, NOTIFY_ID,
                new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Action(iconRes, App.appContext.getString(textRes), pendingIntent);
    }
    
    public final NotificationCompat.Action actionForId(XVideoView videoView, int actionId) {
        // Maps the ids in actionIds to buttons. Case 8 reads the player state on every call, so
        // the play/pause icon matches the state at the moment of the refresh.
        switch (actionId) {
            case 8: {
                // Idle, preparing and buffering get a button with no PendingIntent, so tapping it
                // does nothing. A completed playback and the other states send PLAY_PAUSE, with the
                // icon chosen by branch.
                if (videoView.getCurrentPlayState() == VideoView.STATE_IDLE
                        || videoView.getCurrentPlayState() == VideoView.STATE_PREPARING
                        || videoView.getCurrentPlayState() == VideoView.STATE_BUFFERING) {
                    return new NotificationCompat.Action(R.drawable.ic_notification_loading,
                            App.appContext.getString(R.string.notification_loading), null);
                } else if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED) {
                    return createAction(R.drawable.ic_notification_replay,
                            R.string.notification_pause, PLAY_PAUSE);
                } else if (videoView.isPlaying()
                        || videoView.getCurrentPlayState() == VideoView.STATE_IDLE
                        || videoView.getCurrentPlayState() == VideoView.STATE_PREPARING
                        || videoView.getCurrentPlayState() == VideoView.STATE_BUFFERING) {
                    return createAction(R.drawable.ic_notification_pause,
                            R.string.notification_pause, PLAY_PAUSE);
                } else {
                    return createAction(R.drawable.ic_notification_play,
                            R.string.notification_play, PLAY_PAUSE);
                }
            }
            case 5:
                return createAction(R.drawable.ic_notification_previous,
                        R.string.notification_previous, ACTION_PLAY_PREVIOUS);
            case 6:
                return createAction(R.drawable.ic_notification_next,
                        R.string.notification_next, ACTION_PLAY_NEXT);
            case 11:
                return createAction(R.drawable.ic_notification_close, R.string.notification_close, CLOSE);
            default:
                return null;
        }
    }
    
    public final Bitmap toSquare(Bitmap bitmap) {
        // The width is used for both sides, so the image is stretched or squashed into a square,
        // not cropped. For example, 640×360 becomes 640×640 with a vertical factor of 640/360,
        // about 1.78.
        return scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getWidth());
    }
    
    public final Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Each axis factor is target over source, so the result is newWidth by newHeight pixels.
        // The float casts keep 640/360 from truncating to 1.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }
    
    public final void loadCover(final NotificationCompat.Builder builder, final VideoBean bean) {
        try {
            // The bundled cover is set first, so the notification always has a large icon even
            // when no cover loads or the load fails.
            builder.setLargeIcon(BitmapFactory.decodeResource(App.appContext.getResources(),
                    R.drawable.ic_notification_cover));
            // With no cover address there is nothing to fetch, and the default icon stays.
            if (bean == null || TextUtils.isEmpty(bean.cover)) {
                return;
            }
            RequestManager requestManager = Glide.with(App.appContext);
            // These defaults apply to requests from this manager; DATA caches the downloaded
            // source bytes on disk.
            requestManager.applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.ic_notification_cover)
                    .diskCacheStrategy(DiskCacheStrategy.DATA));
            requestManager.asBitmap()
                    .load(bean.cover)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                builder.setLargeIcon(toSquare(resource));
                                notificationManager.notify(NOTIFY_ID, builder.build());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public final void addActions(NotificationCompat.Builder builder, XVideoView videoView) {
        // Runs on every updateContent call. Clearing mActions first keeps the four actions from being
        // added again each time.
        builder.mActions.clear();
        for (int i = 0; i < compactActions.length; i++) {
            addAction(builder, videoView, compactActions[i]);
        }
    }
    
    public final synchronized void updateContent(final XVideoView videoView, final VideoBean item) {
        Intent intent = new Intent(ACTION_VIEW);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle((item == null || TextUtils.isEmpty(item.name)) ? App.appContext.getString(
                R.string.unknown) : item.name);
        builder.setContentText((item == null || TextUtils.isEmpty(item.uploaderName)) ? App.appContext.getString(
                R.string.unknown) : item.uploaderName);
        // When reached through showNotification, item is not null here, because that method
        // returns early for a null item.
        if (item.name == null || TextUtils.isEmpty(item.name)) {
            builder.setTicker(App.appContext.getString(R.string.unknown));
        } else {
            builder.setTicker(item.name);
        }
        // The buttons are rebuilt on every update so that the play/pause icon tracks the current
        // state.
        addActions(builder, videoView);
        // This is started last, so the Glide callback reposts a builder that already holds the new
        // title and buttons.
        loadCover(builder, item);
    }
}
