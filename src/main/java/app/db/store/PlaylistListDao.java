/*
 * Manages the set of playlists. Each row pairs a playlist id with its display name, and the items
 * live in the playlist table under that id. queryAllLists loads every list together with its
 * items, and deleteList removes both the list row and its items.
 */
package app.db.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvabex.musicplayer.videoplayer.App;

import app.media.playlist.TitledItem;

import java.util.ArrayList;

public class PlaylistListDao {
    public static void insertList(String id, String name) {
        ContentValues values = new ContentValues(2);
        values.put("id", id);
        values.put("name", name);
        App.appContext.getContentResolver().insert(PlaylistListTable.CONTENT_URI, values);
    }

    public static ArrayList<TitledItem> queryAllLists() {
        Cursor cursor = App.appContext.getContentResolver()
                .query(PlaylistListTable.CONTENT_URI, null, null, null, null);
        if (cursor != null){
            ArrayList<TitledItem> lists = new ArrayList<>();
            while (cursor.moveToNext()) {
                final TitledItem titledItem = new TitledItem();
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                // The title holds the playlist id and the subtitle holds the name; the id is then
                // used to load the items.
                titledItem.setTitle(id);
                final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                titledItem.setSubtitle(name);
                // This runs one more query for each list. A list whose id is empty gets null
                // items.
                titledItem.setItems(PlaylistDao.queryPlaylist(titledItem.getTitle()));
                lists.add(titledItem);
            }
            cursor.close();
            return lists;
        }
        return null;
    }

    public static boolean existsByName(String name) {
        Cursor cursor = App.appContext.getContentResolver().query(PlaylistListTable.CONTENT_URI,
                null, "name=?"
                , new String[]{name}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    public static void deleteList(String listId) {
        App.appContext.getContentResolver().delete(PlaylistListTable.CONTENT_URI,
                "id= ?", new String[]{listId});
        // Items are deleted by playlist_id after the list row, so none stay behind under that id.
        App.appContext.getContentResolver().delete(PlaylistTable.CONTENT_URI,
                "playlist_id = ?", new String[]{listId});
    }
}
