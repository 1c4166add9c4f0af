/*
 * Starts and tracks song and video downloads through FileDownloader, keeping one DownloadDao row
 * per download and a status notification for it. downloadSong and downloadVideo build a target
 * path, wrap a clone of the item in a PlayItem, insert it, and start a task tagged with that
 * PlayItem and its own DownloadListener. On each callback it overrides, the listener updates the
 * notification through DownloadNotification and queues saveTaskState to store speed, status and
 * byte counts. When a task ends, destroyNotification does one of two things: it deletes an
 * unfinished file, or it moves the item into CachedMediaDao, posts a finished notification and, on
 * Android 10 and later, copies the file into MediaStore before scanning it. pauseTask, startTask
 * and restartTask act on an existing PlayItem through its position and stored path.
 */
package app.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lzx.starrysky.SongInfo;
import com.rating.RatingActivity;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import app.db.store.CachedMediaDao;
import app.db.store.DownloadDao;
import app.media.playlist.PromptPolicy;
import app.model.PlayItem;
import app.model2.DownloadFinishedEvent;
import app.model2.DownloadStartedEvent;

import ads.AdManager;
import androidx.core.app.NotificationCompat;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import common.task.MainThread;
import org.greenrobot.eventbus.EventBus;

public class DownloadHelper {
    public static Context appContext = App.appContext;
    public static Context getAppContext(){ return appContext; }

    public static void downloadSong(SongInfo songInfo, boolean isAudio) {
        // Returns quietly for a null item or an empty download URL, before any folder is made, row
        // inserted or toast shown.
        if(songInfo==null || TextUtils.isEmpty(songInfo.getDownloadUrl())) return;
        File downloadPath = AppUtils.getAppStorageDir();
        if(!downloadPath.exists()) downloadPath.mkdirs();
        // If the app folder still does not exist after mkdirs, or cannot be read or written, the
        // download falls back to a FileDownloader folder at the root of external storage, which
        // the next line creates when needed.
        if(!downloadPath.exists() || !downloadPath.canWrite() || !downloadPath.canRead()) downloadPath = new File(Environment.getExternalStorageDirectory(), "FileDownloader");
        if(!downloadPath.exists()) downloadPath.mkdirs();

        SongInfo songCopy = songInfo.clone();
        // The name is sanitized and given a millisecond suffix, so "My Song" at time 123456
        // becomes MySong_123456.mp3, or .mp4 when isAudio is false. Because the path differs on
        // every call, the id generated below differs too.
        String path = isAudio ? downloadPath.getPath() + File.separator + sanitizeFileName(songCopy.getSongName()) + "_" + System.currentTimeMillis() + ".mp3"
                : downloadPath.getPath() + File.separator + sanitizeFileName(songCopy.getSongName()) + "_" + System.currentTimeMillis() + ".mp4";
        // The path is stored on the clone, which is the object that PlayItem and the task tag
        // carry.
        songCopy.setLocalPath(path);
        // The id is derived from the URL and the path together. It is the task's id in
        // FileDownloader and is also handed to PlayItem.
        int id = FileDownloadUtils.generateId(songCopy.getDownloadUrl(), path);
        PlayItem playItem = new PlayItem(songCopy, id);
        // When insertIfAbsent returns false the call stops with a toast, before any task exists.
        if(!DownloadDao.insertIfAbsent(playItem)){
            AppUtils.showLongToast(R.string.msg_cant_download);
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(songCopy.getDownloadUrl());
        task.setPath(path);
        // One automatic retry on failure. Progress callbacks come at most every 100 ms, which
        // limits how often saveTaskState queues a database update.
        task.setAutoRetryTimes(1);
        // The tag carries the PlayItem that every listener callback reads back, so it must be set
        // before start.
        task.setTag(playItem);
        task.setCallbackProgressMinInterval(100);
        // Each task gets its own listener and notification helper, so listener state is never
        // shared between downloads.
        task.setListener(new DownloadListener(new FileDownloadNotificationHelper<>()));
        task.start();
        AppUtils.showLongToastText(songCopy.getSongName() + " " + appContext.getString(R.string.msg_download_started));
        // DownloadStartedEvent carries no data; subscribers only learn that some download began.
        EventBus.getDefault().post(new DownloadStartedEvent());
    }


    /**
     * Unlike downloadSong, there is no timestamp suffix: the video's id follows the name, so two
     * videos whose sanitized names match get their own paths, and one video keeps one path.
     */
    public static void downloadVideo(YVideoBean videoBean, boolean isAudio) {
        if(videoBean==null || TextUtils.isEmpty(videoBean.getDownloadUrl())) return;
        File downloadPath = AppUtils.getAppStorageDir();
        if(!downloadPath.exists()) downloadPath.mkdirs();
        if(!downloadPath.exists() || !downloadPath.canWrite() || !downloadPath.canRead()) downloadPath = new File(Environment.getExternalStorageDirectory(), "FileDownloader");
        if(!downloadPath.exists()) downloadPath.mkdirs();

        YVideoBean videoCopy = (YVideoBean) videoBean.clone();
        // For example, name "Live Set" with id "ab1" gives LiveSet_ab1.mp4. The id goes through
        // sanitizeFileName together with the name.
        String path = isAudio ? downloadPath.getPath() + File.separator + sanitizeFileName(videoCopy.name + "_" + videoCopy.id) + ".mp3"
                : downloadPath.getPath() + File.separator + sanitizeFileName(videoCopy.name + "_" + videoCopy.id) + ".mp4";
        // The path is written to the clone's path field, which startTask, restartTask and
        // destroyNotification read back later.
        videoCopy.path = path;
        int id = FileDownloadUtils.generateId(videoCopy.getDownloadUrl(), path);
        PlayItem playItem = new PlayItem(videoCopy, id);
        if(!DownloadDao.insertIfAbsent(playItem)){
            AppUtils.showLongToast(R.string.msg_cant_download);
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(videoCopy.getDownloadUrl());
        task.setPath(path);
        task.setAutoRetryTimes(1);
        task.setTag(playItem);
        task.setCallbackProgressMinInterval(100);
        task.setListener(new DownloadListener(new FileDownloadNotificationHelper<>()));
        task.start();
        AppUtils.showLongToastText(videoCopy.name + " " + appContext.getString(R.string.msg_download_started));
        EventBus.getDefault().post(new DownloadStartedEvent());
    }


    /**
     * Clears FileDownloader's stored state for the id in playItem.position and the item's path.
     * The video path is preferred; with neither bean set, nothing happens.
     */
    public static void restartTask(PlayItem playItem) {
        if (playItem.videoBean != null) {
            FileDownloader.getImpl().clear(playItem.position, playItem.videoBean.path);
        } else if (playItem.songInfo != null) {
            FileDownloader.getImpl().clear(playItem.position, playItem.songInfo.getLocalPath());
        }
    }

    public static void pauseTask(PlayItem playItem) {
        // playItem.position is passed as the FileDownloader task id.
        FileDownloader.getImpl().pause(playItem.position);
    }

    public static void startTask(PlayItem playItem) {
        String path;
        // Requires videoBean or songInfo to be set; with neither, songInfo.getLocalPath() throws.
        if(playItem.videoBean != null) path = playItem.videoBean.path;
        else path = playItem.songInfo.getLocalPath();

        // playItem.songId is the URL handed to create. The task id comes from this URL and the
        // path, so it matches the stored id only if songId holds the URL used at the first start.
        BaseDownloadTask task = FileDownloader.getImpl().create(playItem.songId);
        task.setPath(path);
        task.setAutoRetryTimes(1);
        task.setTag(playItem);
        task.setListener(new DownloadListener(new FileDownloadNotificationHelper<>()));
        task.setCallbackProgressMinInterval(100);
        task.start();
    }

    /**
     * Removes #, ?, all whitespace and the characters \ / : * " < > |, so "A/B: Live Mix?" becomes
     * "ABLiveMix". A null name throws inside the try, and the method returns null.
     */
    public static String sanitizeFileName(String fileName) {
        try {
            fileName = fileName.replace("#", "");
            fileName = fileName.replace("?", "");
            fileName = fileName.replaceAll("[\\s\\\\/:\\*\\?\\\"<>\\|]","");
            return fileName;
        } catch (Throwable t) {
            t.getMessage();
            return fileName;
        }
    }

    /**
     * Per-task notification item for FileDownloader's helper. The builder is made once here and
     * reused by every show call.
     */
    public static class DownloadNotification extends BaseNotificationItem {
        public PendingIntent pendingIntent;
        public NotificationCompat.Builder notificationBuilder;
        public DownloadNotification(int id, String title, String description) {
            super(id, title, description);
            final Intent nfIntent = new Intent(getAppContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes these notifications share one
            // PendingIntent that opens MainActivity.
            pendingIntent = PendingIntent.getActivity(getAppContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel "11" is the same id that showFinishedNotification uses, so progress and
                // finished notifications share one channel. Creating a channel that already exists
                // is allowed on each construction.
                String channelId = "11";
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        FileDownloadHelper.getAppContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                getManager().createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), channelId);
            } else {
                // Before Android O, NotificationCompat ignores the channel id, so the app name
                // string only fills that argument.
                notificationBuilder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), FileDownloadHelper.getAppContext().getString(R.string.app_name));
            }
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            notificationBuilder.setOnlyAlertOnce(true);
            // Ongoing keeps the notification from being swiped away while the task runs.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentTitle(getTitle());
            notificationBuilder.setContentText(description);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        }

        /**
         * The type values are the FileDownloadStatus values; completed is the status
         * destroyNotification tests.
         */
        @Override
        public void show(boolean isUpdate, int type, boolean isForce) {
            String desc = getDesc();
            // Append a status label; unknown statuses keep the plain description
            switch (type) {
                case FileDownloadStatus.pending:
                    desc += " prepare";
                    break;
                case FileDownloadStatus.started:
                    desc += " started";
                    break;
                case FileDownloadStatus.progress:
                    // With getSofar() 512 and getTotal() 2048 this reads 25%. With getTotal() 0 the float division
                    // gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    desc += " downloading... " + (int) ((float) getSofar() / getTotal() * 100.0f) + "%";
                    break;
                case FileDownloadStatus.retry:
                    desc += " retry";
                    break;
                case FileDownloadStatus.error:
                    desc += " error";
                    break;
                case FileDownloadStatus.paused:
                    desc += " paused";
                    break;
                case FileDownloadStatus.completed:
                    desc += " completed";
                    break;
                case FileDownloadStatus.warn:
                    desc += " warn";
                    break;
                default:
                    break;
            }
            notificationBuilder.setContentTitle(getTitle());
            notificationBuilder.setContentText(desc);
            if(isUpdate) notificationBuilder.setTicker(desc);
            // The bar's maximum and progress come from getTotal and getSofar, and the bar stays
            // indeterminate unless isForce is true.
            notificationBuilder.setProgress(getTotal(), getSofar(), !isForce);

            // Notifying under getId(), the task id given in create, replaces the previous state in
            // place instead of adding a new notification.
            getManager().notify(getId(), notificationBuilder.build());
        }

    }

    /**
     * The base class routes each callback to the notification helper, and every override here then
     * queues saveTaskState, so the stored row follows the notification.
     */
    public static class DownloadListener extends FileDownloadNotificationListener {
        /**
         * Reused for every save on this listener: each queued run clears it and fills it again.
         */
        public ContentValues contentValues = new ContentValues();
        public NotificationManager notificationManager;

        public DownloadListener(FileDownloadNotificationHelper helper) {
            super(helper);
            notificationManager = (NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public BaseNotificationItem create(BaseDownloadTask task) {
            // The tag must be a PlayItem. The title is the video name when a video bean is
            // present, otherwise the song name, and the task id becomes the notification id.
            if(((PlayItem)task.getTag()).videoBean!=null)
                return new DownloadNotification(task.getId(), ((PlayItem)task.getTag()).videoBean.name, "");
            else return new DownloadNotification(task.getId(), ((PlayItem)task.getTag()).songInfo.getSongName(), "");
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            saveTaskState(task);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable ex) {
            super.error(task, ex);
            // Errors are logged and toasted, and the state is still saved so the row holds the
            // error status.
            ex.printStackTrace();
            AppUtils.showLongToast(R.string.msg_download_error);
            saveTaskState(task);
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            saveTaskState(task);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            saveTaskState(task);
        }

        @Override
        public void started(BaseDownloadTask task) {
            super.started(task);
            saveTaskState(task);
        }


        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            saveTaskState(task);
        }

        /**
         * Final callback for a task. Anything other than status completed deletes the file at
         * task.getTargetFilePath() and ends here.
         */
        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
            // The status check and all follow-up work are queued through MainThread.runAsync
            // instead of running inside this callback.
            MainThread.runAsync(new Runnable() {
                @Override
                public void run() {
                    if(task.getStatus() != FileDownloadStatus.completed){
                        // Not completed: remove the partial file
                        MainThread.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                // getTargetFilePath is the path given to setPath when the task was
                                // built.
                                File toDelete = new File(task.getTargetFilePath());
                                if(toDelete.exists()) toDelete.delete();
                            }
                        });
                        return;
                    }

                    Object tag = task.getTag();
                    // Without a PlayItem tag, nothing is cached, notified or copied.
                    if(tag==null) return;
                    PlayItem playItem = (PlayItem)tag;
                    String desc = "";
                    String path = "";
                    if(playItem.videoBean != null) {
                        desc = playItem.videoBean.name;
                        path = playItem.videoBean.path;
                    }
                    else if(playItem.songInfo != null) {
                        desc = playItem.songInfo.getSongName();
                        path = playItem.songInfo.getLocalPath();
                    }
                    // Order after a completed download: toast, add the PlayItem to the cache
                    // table, delete its download row by position, post DownloadFinishedEvent, then
                    // show the finished notification.
                    AppUtils.showLongToastText(desc + " " + getAppContext().getString(R.string.msg_download_finished));
                    CachedMediaDao.addCachedItem(getAppContext(), playItem);
                    DownloadDao.deleteById(playItem.position);
                    EventBus.getDefault().post(new DownloadFinishedEvent());
                    showFinishedNotification(task.getId(), desc);
                    // AdManager.showInterstitial runs only when PromptPolicy allows it,
                    // MainActivity is resumed, and RatingActivity.show returns false.
                    if (PromptPolicy.shouldPrompt() && MainActivity.isResumed && !RatingActivity.show(App.appContext, null, App.appContext.getString(R.string.lable_media)))
                        AdManager.showInterstitial();


                    BufferedInputStream bufferedInputStream = null;
                    OutputStream outputStream = null;
                    try{
                        // On Android 10+ also copy the file into the shared media collection
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                Uri uri = null;

                                if(playItem.videoBean != null){
                                    ContentValues values = new ContentValues();
                                    // desc is the bare title with no extension, so the MediaStore
                                    // entry is named by the title alone; the song branch below
                                    // uses audio/mpeg.
                                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, desc);
                                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                    // The display name has no extension to tell the type by.
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                                    uri = App.appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                }else {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, desc);
                                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                    uri = App.appContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                }

                                // Reads the file the download wrote at path and copies it into the
                                // MediaStore entry just inserted.
                                bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
                                outputStream = App.appContext.getContentResolver().openOutputStream(uri);
                                // A null stream skips the copy, but the inserted entry stays.
                                if (outputStream != null) {
                                    byte[] buffer = new byte[1024];
                                    // Copies in 1024-byte chunks. A 2500-byte file writes 1024,
                                    // 1024 and 452 bytes, then read returns -1 and the loop
                                    // breaks.
                                    int read = bufferedInputStream.read(buffer);
                                    while (true) {
                                        if (read != -1) {
                                            outputStream.write(buffer, 0, read);
                                            read = bufferedInputStream.read(buffer);
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                // Any failure during the copy is only logged; the scan and the
                                // analytics call below still run.
                                t.printStackTrace();
                            } finally {
                                // An IOException from close escapes this finally block and lands
                                // in the outer catch, which skips the scan.
                                if(bufferedInputStream != null) bufferedInputStream.close();
                                if(outputStream != null) outputStream.close();
                            }
                        }

                        MediaScannerConnection.scanFile(App.appContext, new String[]{path}, new String[]{playItem.videoBean != null ? "video/*" : "audio/*"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {
                            }

                            public void onScanCompleted(String scannedPath, Uri uri) {
                            }
                        });
                    }
                    catch (Throwable t){
                        t.printStackTrace();
                    }

                    // Sits after both catches, so it runs for every completed task that had a tag,
                    // whether or not the copy worked.
                    AnalyticsEvents.logDownloadFinished(desc);
                }
            });
        }

        /**
         * Posts under the task id, taking the slot the progress notification used. Unlike that
         * item it is not ongoing, and auto-cancel clears it on tap.
         */
        public final void showFinishedNotification(int id, String title) {
            NotificationCompat.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "11";
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        FileDownloadHelper.getAppContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                ((NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE))
                        .createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), channelId);
            } else
                notificationBuilder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), "download_finished");

            final Intent nfIntent = new Intent(getAppContext(), MainActivity.class);
            // Same request code 0 and flag as DownloadNotification, so this gets and updates that
            // same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getAppContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(App.appContext.getResources().getString(R.string.download_finished_msg));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(R.drawable.ic_download_finished);
            notificationManager.notify(id, notificationBuilder.build());
        }

        /**
         * Runs on AppUtils.executor, so the task's fields are read when the job runs, not when the
         * callback fired. A job queued by an earlier callback can store a later status.
         */
        public final void saveTaskState(BaseDownloadTask task) {
            AppUtils.executor.execute(new Runnable() {
                @Override
                public void run() {
                    PlayItem playItem = (PlayItem) task.getTag();
                    contentValues.clear();
                    contentValues.put("speed", task.getSpeed());
                    contentValues.put("status", task.getStatus());
                    // Small-file byte counts are ints. Together with speed and status they fill
                    // the total and complete columns of the row keyed by playItem.position.
                    contentValues.put("total", task.getSmallFileTotalBytes());
                    contentValues.put("complete", task.getSmallFileSoFarBytes());
                    DownloadDao.updateValues(contentValues, playItem.position);
                }
            });
        }
    }
}
