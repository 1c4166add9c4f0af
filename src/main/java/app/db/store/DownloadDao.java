/*
 * Keeps in-progress downloads in the download table and checks the cached table so finished media
 * is not queued again. Writes go through the static sharedValues buffer. fillValues clears it and
 * refills it from a PlayItem, and insertIfAbsent inserts it right after, so no other fillValues
 * call may come between those two steps. queryAll rebuilds PlayItems from the same columns, and
 * updateValues patches single rows by the stored id. Every method except fillValues catches any
 * Throwable.
 */
package app.db.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import app.model.PlayItem;

import java.util.ArrayList;

public class DownloadDao {
    /**
     * Every fillValues call reuses this buffer. Its contents hold only until the next call clears
     * them.
     */
    public static volatile ContentValues sharedValues = new ContentValues();

    public static boolean insertIfAbsent(PlayItem item) {
        // Only the cached table is checked here; rows already in the download table are not looked
        // up. Returns false only for that cached case, and a failed insert still returns true.
        if (isCached(item.position)) return false;
        try {
            fillValues(item);
            App.appContext.getContentResolver().insert(DownloadTable.CONTENT_URI, sharedValues);
        } catch (Throwable ex) {
            ex.getMessage();
        }
        return true;
    }

    /**
     * Newest rows come first. The column-to-field pairs must mirror fillValues:
     * complete/startTime, speed/count, total/endTime, id/position and download_url/songId. Returns null when
     * the cursor is null or the query throws.
     */
    public static ArrayList<PlayItem> queryAll() {
        try {
            Cursor cursor = App.appContext.getContentResolver().query(DownloadTable.CONTENT_URI,
                    null, null, null, "_id desc");
            if (cursor != null) {
                ArrayList<PlayItem> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    PlayItem item = new PlayItem();

                    // is_video chooses the bean to rebuild: 1 gives a VideoBean; any other value
                    // gives a SongInfo whose path goes back into the local path.
                    boolean isVideo = cursor.getInt(cursor.getColumnIndexOrThrow("is_video")) == 1;
                    if (isVideo){
                        item.videoBean = new VideoBean();
                        item.videoBean.cover = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                        item.videoBean.uploaderName = cursor.getString(cursor.getColumnIndexOrThrow("artistName"));
                        item.videoBean.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                        item.videoBean.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    }else {
                        item.songInfo = new SongInfo();
                        item.songInfo.setSongCover(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                        item.songInfo.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                        item.songInfo.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                        item.songInfo.setSongName(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    }
                    item.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("complete"));
                    item.position = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    item.count = cursor.getInt(cursor.getColumnIndexOrThrow("speed"));
                    item.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("total"));
                    item.state = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    item.songId = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));

                    list.add(item);
                }
                cursor.close();
                return list;
            }
        } catch (Throwable ex) {
            ex.getMessage();
        }
        // Reached when the cursor is null or a step above threw.
        return null;
    }

    // Checks the finished (cached) media table for the id
    public static boolean isCached(int id) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            // The int is sent as a string selection argument, so position 42 matches a text id of
            // "42". A null cursor or a failed query leaves the result false.
            cursor = App.appContext.getContentResolver().query(CachedMediaTable.CONTENT_URI,
                    null, "id = ?", new String[]{String.valueOf(id)}, "_id desc");
            if (cursor != null) {
                exists = cursor.getCount() > 0;
            }
        } catch (Throwable ex) {
            ex.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public static void deleteById(int id) {
        try {
            // Matches the id column that holds the item's position, not _id.
            App.appContext.getContentResolver().delete(DownloadTable.CONTENT_URI,
                    "id = ?", new String[]{String.valueOf(id)});
        } catch (Throwable ex) {
            ex.getMessage();
        }
    }


    public static void fillValues(PlayItem item) {
        // Clearing first drops columns left over from the previous item.
        sharedValues.clear();
        sharedValues.put("id", item.position);
        sharedValues.put("speed", item.count);
        sharedValues.put("total", item.endTime);
        sharedValues.put("status", item.state);
        sharedValues.put("download_url", item.songId);
        sharedValues.put("complete", item.startTime);
        // When videoBean is null, songInfo must be set, or the lines below throw a
        // NullPointerException to the caller.
        if (item.videoBean != null){
            sharedValues.put("is_video", 1);
            sharedValues.put("artistName", item.videoBean.uploaderName);
            sharedValues.put("image", item.videoBean.cover);
            sharedValues.put("path", item.videoBean.path);
            sharedValues.put("title", item.videoBean.name);
        }else {
            sharedValues.put("is_video", 0);
            sharedValues.put("artistName", item.songInfo.getArtist());
            sharedValues.put("image", item.songInfo.getSongCover());
            sharedValues.put("path", item.songInfo.getLocalPath());
            sharedValues.put("title", item.songInfo.getSongName());
        }
    }

    /**
     * Changes only the columns present in values, on rows whose id equals the given position;
     * other columns keep their stored contents.
     */
    public static void updateValues(ContentValues values, int id) {
        try {
            App.appContext.getContentResolver().update(DownloadTable.CONTENT_URI,
                    values, "id = ?", new String[]{String.valueOf(id)});
        } catch (Throwable ex) {
            ex.getMessage();
        }
    }
}
