/*
 * Static helpers shared across the app, most of them reaching resources and services through
 * App.appContext, which must be set before they run. Toasts from worker threads are posted to the
 * main thread. Images load through Glide, either straight into a view or as bitmaps handed to an
 * ImageCallback. Media-store queries build the song and video lists and look up a file's content
 * URI, which sharing and the ringtone setter reuse. Row menus build a popup from item ids, then
 * act through the DAOs and post an event on the default EventBus. One OkHttp client is built on
 * first use and shared.
 */
package app.download;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.db.store.CachedMediaDao;
import app.db.store.PlaylistDao;
import app.db.store.PlaylistListDao;
import app.media.playlist.FeatureFlags;
import app.media.playlist.TitledItem;
import app.model2.PlaylistContentChangedEvent;
import app.model2.MediaChangedEvent;
import app.playlist.dialog.PlaylistPickerDialog;
import app.playlist.dialog.VideoDownloadDialog;
import app.ui.image.ImageCallback;

import billing.PlayBilling;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import common.task.MainThread;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The app's shared helpers: toasts, image loading, formatting, screen metrics, the HTTP client,
 * the device's media store, the row menus and the purchase restore.
 */
public class AppUtils {

    /** One worker thread, so the database writes handed to it keep their order. */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Built on first use inside getHttpClient and reused after that; it is read and written only
     * through that synchronized method.
     */
    private static OkHttpClient httpClient;

    /**
     * Base URI of the media store's album covers; appending an album id to it names one album's
     * art.
     */
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    // Toasts: callable from any thread; off the main thread they are posted to it.

    public static void showShortToast(int resId) {
        // The string resource is resolved here, on the calling thread, before any hop to the main
        // thread.
        showToast(App.appContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int resId) {
        showToast(App.appContext.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLongToastText(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private static void showToast(final String text, final int duration) {
        // Only the main looper shows the toast at once; any other thread is routed through
        // MainThread.post. That includes a thread with no looper, for which myLooper returns null.
        // A Toast has to be shown from a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.appContext, text, duration).show();
        } else {
            // text and duration are final so this posted Runnable can capture them.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.appContext, text, duration).show();
                }
            });
        }
    }

    // Images, through Glide.

    public static void loadImageInto(String url, ImageView view) {
        // Glide.with(view) ties the request to the lifecycle of the view's host, so the load stops
        // when that host goes away.
        Glide.with(view).load(url).into(view);
    }

    public static void loadImageWithPlaceholder(String url, ImageView view, int placeholderRes) {
        // The same placeholder is shown while loading and again on error, so a failed load leaves
        // it in place.
        Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public static void loadAlbumArtInto(long albumId, ImageView view, int placeholderRes) {
        // withAppendedId turns album id 42 into the album-art URI ending in /42, which Glide reads
        // through the content resolver.
        Glide.with(view).load(ContentUris.withAppendedId(ALBUM_ART, albumId))
                .placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public static void loadAlbumArtAsync(long albumId, int placeholderRes, ImageCallback callback) {
        loadBitmap(ContentUris.withAppendedId(ALBUM_ART, albumId), placeholderRes, callback);
    }

    public static void loadImageAsync(String url, int placeholderRes, ImageCallback callback) {
        loadBitmap(url, placeholderRes, callback);
    }

    /** Hands the loaded bitmap to the callback, or the placeholder's bitmap when loading fails. */
    private static void loadBitmap(Object model, final int placeholderRes, final ImageCallback callback) {
        // With the application context the load is tied to no screen. A CustomTarget made without
        // a size gets the bitmap at its original size.
        Glide.with(App.appContext).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Glide calls this on the main thread, so the callback may touch views.
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the callback gets the placeholder resource decoded here.
                // decodeResource returns null for a resource it can't decode as a bitmap, and the
                // callback then gets null.
                callback.onFailed(BitmapFactory.decodeResource(App.appContext.getResources(), placeholderRes));
            }

            // Nothing to release, because the target keeps no reference to the bitmap it handed
            // off.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Scales to the given width, keeping the aspect ratio; null for no bitmap or no width. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // The width check on the source also keeps the division below away from zero.
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0) {
            return null;
        }
        // Example: 400x300 scaled to width 200 gives factor 0.5 and height 150. Math.max keeps a
        // very flat image at least 1 pixel tall, which createScaledBitmap requires.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static long parseLongOrZero(String value) {
        try {
            // Any failure (null, non-numeric text, or a number outside long's range) returns 0.
            return Long.parseLong(value);
        } catch (Throwable e) {
            return 0;
        }
    }

    // Formatting.

    /** Player time: "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long ms) {
        // Negative input counts as 0. Example: 3,725,000 ms is 3725 s; that passes the hour check
        // and gives 1:02:05.
        long seconds = Math.max(0, ms) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour the minutes are zero-padded too, so 65,000 ms gives 01:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Video length label: "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Unlike formatDuration the minutes are not padded, so 65,000 ms gives 1:05.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** "512 B", "1.5 KB", "3.2 MB", "1.1 GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            // Math.max turns a negative size into "0 B".
            return Math.max(0, bytes) + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Counting starts in KB. Each pass of the loop divides by 1024 and moves up one unit,
        // stopping at TB. Example: 1536 bytes is 1.5 KB; 3,355,443 bytes is 3276.8 KB, then 3.2
        // MB.
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language is.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    // Screen.

    public static int dpToPx(float dp) {
        // density is pixels per dp. At density 2.75, 10 dp is 27.5, which rounds up to 28 px.
        return Math.round(dp * App.appContext.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return App.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /** Sets the app's theme; it must run before setContentView. */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, since hiding the keyboard
        // only needs a token of this window.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // Device.

    /** Where downloads go: the app's own download folder on external storage, else internal. */
    public static File getAppStorageDir() {
        // getExternalFilesDir returns null when shared storage is unavailable. The fallback is a
        // Download folder under internal files, and this File is not created here.
        File dir = App.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(App.appContext.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    /** The SIM's country code (lower case, as the SIM reports it), or "" without one. */
    public static String getSimCountry(Context context) {
        // Any failure, including a missing telephony service, yields an empty string instead of an
        // exception.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = tm == null ? null : tm.getSimCountryIso();
            return country == null ? "" : country;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The country of the device's locale (upper case). */
    public static String getCountryCode(Context context) {
        // Configuration.locale is the primary locale; its country is empty when the locale names
        // none.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** One shared client; on Android before 5.1 its TLS sockets get TLS 1.1 and 1.2 switched on. */
    public static synchronized OkHttpClient getHttpClient() {
        // synchronized ensures that several threads calling at once still get a single client
        // built.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    // OkHttp needs the platform's trust manager alongside a custom socket factory.
                    // Initialising the default TrustManagerFactory with a null KeyStore gives the
                    // system's trusted CAs, and the first manager it returns is used as the X509
                    // one.
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init((KeyStore) null);
                    builder.sslSocketFactory(Tls12SocketFactory.getInstance(), (X509TrustManager) tmf.getTrustManagers()[0]);
                } catch (Throwable e) {
                    // If this setup fails, the client is still built, just with the default
                    // sockets.
                    e.printStackTrace();
                }
            }
            // Timeouts are 15 s to connect and 30 s for each read.
            httpClient = builder.build();
        }
        return httpClient;
    }

    // The device's media store.

    /** The device's music, by title; empty when the store has none or can't be read. */
    public static ArrayList<SongInfo> loadLocalSongs() {
        // On any query failure this stays an empty list rather than null, so callers can iterate
        // over it without a check.
        ArrayList<SongInfo> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // try-with-resources closes the cursor. A null cursor is allowed there, and the loop
        // condition handles it. The IS_MUSIC filter leaves out audio the store does not mark as
        // music.
        try (Cursor cursor = App.appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                SongInfo song = new SongInfo();
                // Column indexes follow the columns array: 0 id, 1 title, 2 artist, 3 album id, 4
                // duration, 5 file path.
                song.setSongId(String.valueOf(cursor.getLong(0)));
                song.setSongName(cursor.getString(1));
                song.setArtist(cursor.getString(2));
                song.setAlbumId(String.valueOf(cursor.getLong(3)));
                song.setDuration(cursor.getLong(4));
                // DATA is the file path. It becomes the song URL, which share and setRingtone
                // later match against the store's DATA column.
                song.setSongUrl(cursor.getString(5));
                song.setType(PlaylistDao.TYPE_SONG);
                songs.add(song);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return songs;
    }

    /** The device's videos, by title; the file itself is the cover (Glide draws a frame of it). */
    public static ArrayList<VideoBean> loadLocalVideos() {
        ArrayList<VideoBean> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
        // With no selection this returns every video in the external store, sorted by title.
        try (Cursor cursor = App.appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                VideoBean video = new VideoBean();
                video.id = String.valueOf(cursor.getLong(0));
                video.name = cursor.getString(1);
                video.duration = cursor.getLong(2);
                video.path = cursor.getString(3);
                video.cover = video.path;
                videos.add(video);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return videos;
    }

    /** The media store entry of this file in the collection, or null. */
    private static Uri findMediaUri(Context context, Uri collection, String path) {
        // A null or empty path matches nothing, so the query is skipped.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The match is on the DATA column, the absolute file path, and the path goes in as a
        // selection argument rather than being written into the SQL.
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // moveToFirst takes the first row if several share the path. Example: id 57 in the
                // audio collection gives the collection URI ending in /57.
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // Sharing and ringtone.

    public static void shareSong(SongInfo song, Activity activity) {
        if (song == null) {
            return;
        }
        // An online song shares its YUrl when that is set, otherwise its song URL; a local song
        // offers its file instead.
        String link = TextUtils.isEmpty(song.getYUrl()) ? song.getSongUrl() : song.getYUrl();
        // For a local song the link is null, so if the store has no entry for the file the shared
        // text is just the title.
        share(activity, song.getSongName(), song.isLocal() ? song.getSongUrl() : null, song.isLocal() ? null : link,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
    }

    /** Sends the file when the media store knows it, else the title and the link as text. */
    private static void share(Context context, String title, String file, String link, Uri collection, String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri stream = findMediaUri(context, collection, file);
        if (stream != null) {
            intent.setType(mime);
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            // The receiving app needs this read grant to open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            // Example: title "Song" with link L gives "Song" and L on two lines; with no link it
            // gives just "Song".
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? title : title + "\n" + link);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.action_share));
        // Starting an activity from a context that is not an Activity requires NEW_TASK; without
        // it startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Makes the song file at this path the phone's ringtone (write-settings must be granted). */
    public static void setRingtone(Context context, String path) {
        try {
            Uri uri = findMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
            // When the store has no entry for the path, a file URI of the path is used. If the
            // setting cannot be written, the catch turns the failure into the failure toast.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                    uri != null ? uri : Uri.fromFile(new File(path)));
            showShortToast(R.string.ringtone_set);
        } catch (Throwable e) {
            e.printStackTrace();
            showShortToast(R.string.ringtone_failed);
        }
    }

    // Purchases and ads.

    /** Asks the store for the ad-free purchase; an owned one switches ad-free on. */
    public static void restorePurchases() {
        // This only switches ad-free on; if no purchase is owned the flag is left as it is.
        if (PlayBilling.isPurchased()) {
            FeatureFlags.enableAdFree();
        }
    }

    /** Promotions and prompts are for users who have not bought ad-free. */
    public static boolean shouldShowAd() {
        return !FeatureFlags.isAdFree();
    }

    public static void showConfirmDialog(Context context, final Runnable onConfirm) {
        // Only the positive button runs onConfirm; the negative button and dismissing the dialog
        // just close it.
        new AlertDialog.Builder(context)
                .setMessage(R.string.confirm_message)
                .setPositiveButton(R.string.positive, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.negative, null)
                .show();
    }

    // Row menus: a popup on the tapped view, with the items the row's item allows.

    private static final int ITEM_ADD_TO_PLAYLIST = 1;
    private static final int ITEM_DOWNLOAD = 2;
    private static final int ITEM_REMOVE = 3;
    private static final int ITEM_DELETE = 4;
    private static final int ITEM_PLAY_ALL = 5;

    /**
     * Item ids double as indexes into this array. Slot 0 is unused because 0 marks an item that is
     * skipped.
     */
    private static final int[] ITEM_TITLES = {0, R.string.menu_add_to_playlist, R.string.menu_download,
            R.string.menu_remove_from_playlist, R.string.menu_delete, R.string.menu_play_all};

    /** Shows the items (0 stands for one that does not apply to this row); a pick goes to onItem. */
    private static void popup(Context context, View anchor, final ItemAction onItem, int... items) {
        // The popup is anchored to the tapped view.
        PopupMenu menu = new PopupMenu(context, anchor);
        for (int item : items) {
            if (item != 0) {
                // Every item gets group 0 and order 0, so the items appear in the order they were
                // passed.
                menu.getMenu().add(0, item, 0, ITEM_TITLES[item]);
            }
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The action receives the item id, not the item's position in the menu, so skipped
                // items do not shift which case runs.
                onItem.run(item.getItemId());
                // Returning true marks the click as handled.
                return true;
            }
        });
        menu.show();
    }

    private interface ItemAction {
        void run(int item);
    }

    private static void showPicker(Context context, PlaylistPickerDialog dialog) {
        // The context must be a FragmentActivity. "AddToPlaylist" is the tag the dialog is
        // registered under in the fragment manager.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "AddToPlaylist");
    }

    /** Takes the item out of every playlist; open playlists reload. */
    private static void removeFromPlaylists(String id) {
        PlaylistDao.deleteById(id);
        EventBus.getDefault().post(new PlaylistContentChangedEvent());
    }

    /** A song from a list: to a playlist, download (when it has a download address), out of playlists. */
    public static void showSongMenu(final Activity activity, View view, final SongInfo song) {
        popup(activity, view, new ItemAction() {
            @Override
            public void run(int item) {
                if (item == ITEM_ADD_TO_PLAYLIST) {
                    showPicker(activity, PlaylistPickerDialog.newInstanceForSong(song));
                } else if (item == ITEM_DOWNLOAD) {
                    DownloadHelper.downloadSong(song, true);
                } else {
                    // Any other pick can only be the remove item, the one other entry this menu
                    // may show.
                    removeFromPlaylists(song.getSongId());
                }
            }
        }, ITEM_ADD_TO_PLAYLIST, TextUtils.isEmpty(song.getDownloadUrl()) ? 0 : ITEM_DOWNLOAD,
                PlaylistDao.existsById(song.getSongId()) ? ITEM_REMOVE : 0);
    }

    /** A video from a list: to a playlist, download (online videos), out of playlists. */
    public static void showVideoMenu(final Context context, View view, final VideoBean video) {
        popup(context, view, new ItemAction() {
            @Override
            public void run(int item) {
                if (item == ITEM_ADD_TO_PLAYLIST) {
                    showPicker(context, PlaylistPickerDialog.newInstanceForVideo(video));
                } else if (item == ITEM_DOWNLOAD) {
                    // The download item appears only for a YVideoBean, so this cast holds. The
                    // context must also be an Activity.
                    new VideoDownloadDialog((Activity) context, (YVideoBean) video, null).show();
                } else {
                    // The remove item appears only when PlaylistDao has this id.
                    removeFromPlaylists(video.id);
                }
            }
        }, ITEM_ADD_TO_PLAYLIST, video instanceof YVideoBean ? ITEM_DOWNLOAD : 0,
                PlaylistDao.existsById(video.id) ? ITEM_REMOVE : 0);
    }

    /** A downloaded song: to a playlist, or out of the downloaded media. */
    public static void showLocalSongMenu(final Context context, View view, final SongInfo song) {
        popup(context, view, new ItemAction() {
            @Override
            public void run(int item) {
                if (item == ITEM_ADD_TO_PLAYLIST) {
                    showPicker(context, PlaylistPickerDialog.newInstanceForSong(song));
                } else {
                    // Any pick other than add is the delete item. Deleting from the downloads
                    // posts MediaChangedEvent, not the playlist event.
                    CachedMediaDao.deleteById(context, song.getSongId());
                    EventBus.getDefault().post(new MediaChangedEvent());
                }
            }
        }, ITEM_ADD_TO_PLAYLIST, ITEM_DELETE);
    }

    /** A downloaded video: to a playlist, or out of the downloaded media. */
    public static void showLocalVideoMenu(final Context context, View view, final VideoBean video) {
        popup(context, view, new ItemAction() {
            @Override
            public void run(int item) {
                if (item == ITEM_ADD_TO_PLAYLIST) {
                    showPicker(context, PlaylistPickerDialog.newInstanceForVideo(video));
                } else {
                    CachedMediaDao.deleteById(context, video.id);
                    EventBus.getDefault().post(new MediaChangedEvent());
                }
            }
        }, ITEM_ADD_TO_PLAYLIST, ITEM_DELETE);
    }

    /** The downloaded-media header: play its videos, or empty the downloaded media (confirmed). */
    public static void showVideoListMenu(final Context context, View view, final ArrayList<VideoBean> videos) {
        popup(context, view, new ItemAction() {
            @Override
            public void run(int item) {
                if (item == ITEM_PLAY_ALL) {
                    // Play-all is offered only for a non-empty list, so get(0) exists and playback
                    // starts at the first video.
                    VideoPlayerActivity.launchPlaylist(videos, videos.get(0));
                } else {
                    // The delete item empties all downloaded media, but only after the user
                    // confirms.
                    showConfirmDialog(context, new Runnable() {
                        @Override
                        public void run() {
                            CachedMediaDao.clearAll(context);
                            EventBus.getDefault().post(new MediaChangedEvent());
                        }
                    });
                }
            }
        }, videos == null || videos.isEmpty() ? 0 : ITEM_PLAY_ALL, ITEM_DELETE);
    }

    /** A playlist: delete it (confirmed). */
    public static void showPlaylistMenu(final Context context, View view, final TitledItem playlist) {
        popup(context, view, new ItemAction() {
            @Override
            public void run(int item) {
                // Delete is this menu's only item, so any pick asks for confirmation.
                showConfirmDialog(context, new Runnable() {
                    @Override
                    public void run() {
                        // Playlists are deleted by their title, which deleteList is given as the
                        // key.
                        PlaylistListDao.deleteList(playlist.getTitle());
                        EventBus.getDefault().post(new PlaylistContentChangedEvent());
                    }
                });
            }
        }, ITEM_DELETE);
    }
}
