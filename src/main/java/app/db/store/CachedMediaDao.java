/*
 * Stores finished media in the cached table through the content resolver and reads it back as
 * songs or videos. addCachedItem writes one row per item, flags it new and marks it as video or
 * song. The two query methods split rows on that is_video flag and drop any row whose file no
 * longer exists on disk. countNew and markAllRead work as a pair on the new flag: inserts raise
 * the count and markAllRead resets it to zero. Every method except addCachedItem catches any
 * Throwable and carries on.
 */
package app.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import app.model.PlayItem;

import java.io.File;
import java.util.ArrayList;

public class CachedMediaDao {
    public static void addCachedItem(Context context, PlayItem item) {
        // An item with neither a video nor a song writes nothing. When both are set, only the
        // video is stored.
        if (item.videoBean == null && item.songInfo == null) return;
        ContentValues values = new ContentValues();
        VideoBean videoBean = item.videoBean;
        if (videoBean != null){
            values.put("title", videoBean.name);
            values.put("artistName", item.videoBean.uploaderName);
            // Every new row starts at new = 1, so countNew includes it until markAllRead runs.
            values.put("new", 1);
            values.put("path", item.videoBean.path);
            values.put("image", item.videoBean.cover);
            values.put("id", item.videoBean.id);
            values.put("is_video", 1);
        }
        else if (item.songInfo != null){
            values.put("title", item.songInfo.getSongName());
            values.put("artistName", item.songInfo.getArtist());
            values.put("new", 1);
            // The song's local path goes into this column, and queryCachedSongs later reads it
            // back into the song URL field.
            values.put("path", item.songInfo.getLocalPath());
            values.put("image", item.songInfo.getSongCover());
            values.put("id", item.songInfo.getSongId());
            values.put("is_video", 0);
        }

        // This insert has no catch, so a failure throws to the caller.
        context.getContentResolver().insert(CachedMediaTable.CONTENT_URI, values);
    }

    public static ArrayList<SongInfo> queryCachedSongs(Context context) {
        Cursor cursor = null;
        try {
            ArrayList<SongInfo> songInfos;
            // Selects only song rows (is_video = 0), oldest _id first.
            cursor = context.getContentResolver().query(CachedMediaTable.CONTENT_URI,
                    null, "is_video = 0", null, "_id asc");
            songInfos = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SongInfo songInfo = new SongInfo();
                    songInfo.setSongName(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    songInfo.setSongUrl(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                    songInfo.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                    songInfo.setSongId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                    songInfo.setSongCover(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    // Rows with an empty path or a deleted file are left out of the result but
                    // stay in the table.
                    if (!TextUtils.isEmpty(songInfo.getSongUrl()) && new File(songInfo.getSongUrl()).exists()){
                        songInfos.add(songInfo);
                    }
                }
            }
            // The finally block still closes the cursor before the list is returned. A null cursor
            // gives an empty list; only a caught exception leads to null.
            return songInfos;
        } catch (Throwable ex) {
            ex.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static ArrayList<VideoBean> queryCachedVideos(Context context) {
        Cursor cursor = null;
        try {
            ArrayList<VideoBean> videoBeans;
            cursor = context.getContentResolver().query(CachedMediaTable.CONTENT_URI,
                    null, "is_video = 1", null, "_id asc");
            videoBeans = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    videoBean.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                    videoBean.uploaderName = cursor.getString(cursor.getColumnIndexOrThrow("artistName"));
                    videoBean.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    videoBean.cover = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                    // The same file check as for songs: a video row is kept only while its file
                    // exists.
                    if (!TextUtils.isEmpty(videoBean.path) && new File(videoBean.path).exists()){
                        videoBeans.add(videoBean);
                    }
                }
            }
            return videoBeans;
        } catch (Throwable ex) {
            ex.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Uses the application-wide context rather than a passed one. Returns 0 when the cursor is
     * null or the query fails.
     */
    public static int countNew() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = App.appContext.getContentResolver().query(CachedMediaTable.CONTENT_URI,
                    null, "new= ?", new String[]{"1"}, null);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Throwable ex) {
            ex.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public static void clearAll(Context context) {
        try {
            // Deletes every cached row, songs and videos alike.
            context.getContentResolver().delete(CachedMediaTable.CONTENT_URI, null, null);
        } catch (Throwable ex) {
            ex.getMessage();
        }
    }

    public static void deleteById(Context context, String id) {
        try {
            // Matches the stored media id column, not the _id row key.
            String where = "id = ?";
            context.getContentResolver().delete(CachedMediaTable.CONTENT_URI, where, new String[]{id});
        } catch (Throwable ex) {
            ex.getMessage();
        }
    }

    public static void markAllRead() {
        try {
            ContentValues values = new ContentValues(1);
            values.put("new", 0);
            // Only rows still at 1 change; afterwards countNew returns 0 until addCachedItem adds
            // another row.
            App.appContext.getContentResolver().update(CachedMediaTable.CONTENT_URI,
                    values, "new= ?", new String[]{"1"});
        } catch (Throwable ex) {
            ex.getMessage();
        }
    }
}
