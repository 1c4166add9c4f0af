/*
 * Stores the items of user playlists, songs and videos alike, in the playlist table and turns rows
 * back into SongInfo or VideoBean objects. Each row carries a playlist_id and a type string.
 * addSong and addVideo write the type, and queryPlaylist reads it to choose which object to build.
 * The result is a mixed list of Objects, so callers have to check each element's class.
 */
package app.db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import java.io.File;
import java.util.ArrayList;

public class PlaylistDao {
    /**
     * Type codes written to the type column; queryPlaylist compares each row's type against them.
     */
    public static String TYPE_DM_VIDEO = "1111";
    public static String TYPE_Y_VIDEO = "2222";
    public static String TYPE_SONG = "3333";
    public static String TYPE_VIDEO = "4444";

    public static void addSong(SongInfo songBean, String listId) {
        ContentValues values = new ContentValues();
        values.put("path", songBean.getSongUrl());
        values.put("uploaderName", songBean.getArtist());
        values.put("cover", songBean.getSongCover());
        values.put("id", songBean.getSongId());
        values.put("playlist_id", listId);
        values.put("title", songBean.getSongName());
        values.put("duration", songBean.getDuration());
        values.put("ablum_id", songBean.getAlbumId());
        // The song's own type string is stored as it is. queryPlaylist rebuilds a SongInfo only
        // for TYPE_SONG or one of the other song type strings it lists.
        values.put("type", songBean.getType());
        values.put("y_url", songBean.getYUrl());
        App.appContext.getContentResolver().insert(PlaylistTable.CONTENT_URI, values);
    }

    public static void addVideo(VideoBean videoBean, String listId) {
        ContentValues values = new ContentValues();
        values.put("path", videoBean.path);
        values.put("uploaderName", videoBean.uploaderName);
        values.put("cover", videoBean.cover);
        values.put("id", videoBean.id);
        values.put("playlist_id", listId);
        values.put("title", videoBean.name);
        values.put("duration", videoBean.duration);
        // The type comes from the runtime class. Only YVideoBean also stores y_url, and any other
        // class falls back to TYPE_VIDEO.
        if (videoBean instanceof YVideoBean){
            values.put("type", TYPE_Y_VIDEO);
            values.put("y_url", ((YVideoBean)videoBean).yurl);
        } else  if (videoBean instanceof DMVideoBean){
            values.put("type", TYPE_DM_VIDEO);
        }else values.put("type", TYPE_VIDEO);


        App.appContext.getContentResolver().insert(PlaylistTable.CONTENT_URI, values);
    }

    public static ArrayList<Object> queryPlaylist(String listId) {
        ArrayList<Object> playlist = new ArrayList<>();
        // An empty or null listId returns null rather than an empty list.
        if (TextUtils.isEmpty(listId)) return null;
        // id is a text column, so the sort is by string order: "10" comes before "9".
        Cursor cursor = App.appContext.getContentResolver().query(PlaylistTable.CONTENT_URI,
                null, "playlist_id = ?", new String[]{listId}, "id asc");
        // moveToFirst guards the do-while: an empty result skips the loop and returns the empty
        // list.
        if (cursor != null && cursor.moveToFirst()){
            int idIndex = cursor.getColumnIndex("id");
            int titleIndex = cursor.getColumnIndex("title");
            int typeIndex =cursor.getColumnIndex("type");
            int coverIndex = cursor.getColumnIndex("cover");
            int urlIndex = cursor.getColumnIndex("y_url");
            int durationIndex = cursor.getColumnIndex("duration");
            int pathIndex = cursor.getColumnIndex("path");
            int albumIndex = cursor.getColumnIndex("ablum_id");
            do {
                String id = cursor.getString(idIndex);
                String title = cursor.getString(titleIndex);
                String type = cursor.getString(typeIndex);
                String cover = cursor.getString(coverIndex);
                String url = cursor.getString(urlIndex);
                String path = cursor.getString(pathIndex);
                long duration = cursor.getLong(durationIndex);
                String albumId = cursor.getString(albumIndex);
                VideoBean videoBean;
                // Y and DM videos are kept without a file check; only plain videos need their file
                // to exist.
                if (TYPE_Y_VIDEO.equals(type)) {
                    YVideoBean yVideoBean = new YVideoBean();
                    videoBean = yVideoBean;
                    yVideoBean.yurl = url;
                }
                else if (TYPE_DM_VIDEO.equals(type)) videoBean = new DMVideoBean();
                else if ("y_ssous_music".equals(type) || "ymdsic_music".equals(type)
                        || TYPE_SONG.equals(type) || "sosduc_music".equals(type)) {
                    SongInfo songBean = new SongInfo();
                    songBean.setSongId(id);
                    songBean.setSongName(title);
                    songBean.setSongCover(cover);
                    songBean.setSongUrl(path);
                    songBean.setDuration(duration);
                    songBean.setAlbumId(albumId);
                    songBean.setYUrl(url);
                    songBean.setType(type);
                    playlist.add(songBean);
                    // In a do-while, continue jumps to the moveToNext condition, so the next row
                    // is still read.
                    continue;
                } else {
                    videoBean = new VideoBean();
                    // Local videos are only listed while their file still exists
                    if(TextUtils.isEmpty(path) || !new File(path).exists()) continue;
                }
                videoBean.id = id;
                videoBean.name = title;
                videoBean.cover = cover;
                videoBean.path = path;
                videoBean.duration = duration;

                playlist.add(videoBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return playlist;
    }

    /**
     * Searches every playlist, so true means the id is in at least one of them.
     */
    public static boolean existsById(String id) {
        boolean exists = false;
        Cursor cursor = App.appContext.getContentResolver().query(PlaylistTable.CONTENT_URI,
                null, "id = ?", new String[]{id}, null);
        if (cursor != null){
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists;
    }

    public static void deleteById(String id) {
        // Removes the item from every playlist that holds it.
        App.appContext.getContentResolver().delete(PlaylistTable.CONTENT_URI,
                "id = ?", new String[]{id});
    }
}
