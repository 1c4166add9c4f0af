/*
 * Records search keys in the history table with one row per key and lists them newest first.
 * recordHistory either refreshes the time of an existing key or inserts the key. queryHistory
 * sorts on that time, so each key's position follows its last use.
 */
package app.db.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvabex.musicplayer.videoplayer.App;

import app.model.SearchHistoryItem;

import java.util.ArrayList;

public class HistoryDao {
    public static void recordHistory(String key) {
        try {
            // Looks up the key first, so a repeated search updates its row instead of adding
            // another. A null cursor records nothing.
            Cursor cursor = App.appContext.getContentResolver().query(HistoryTable.CONTENT_URI
                    , null, "name = ?", new String[]{key}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues(1);
                    values.put("time", System.currentTimeMillis());
                    App.appContext.getContentResolver().update(HistoryTable.CONTENT_URI, values, "name = ?", new String[]{key});
                } else {
                    ContentValues values = new ContentValues(2);
                    values.put("time", System.currentTimeMillis());
                    values.put("name", key);
                    App.appContext.getContentResolver().insert(HistoryTable.CONTENT_URI, values);
                }
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<SearchHistoryItem> queryHistory() {
        try {
            Cursor cursor = App.appContext.getContentResolver().query(HistoryTable.CONTENT_URI
                    , null, null, null, "time desc");
            if (cursor != null) {
                ArrayList<SearchHistoryItem> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SearchHistoryItem titledItem = new SearchHistoryItem();
                    titledItem.title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    list.add(titledItem);
                }
                cursor.close();
                return list;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearHistory() {
        // Unlike the two methods above, these deletes have no catch, so a failure throws to the
        // caller.
        App.appContext.getContentResolver().delete(HistoryTable.CONTENT_URI, null, null);
    }

    public static void deleteHistory(String title) {
        App.appContext.getContentResolver().delete(HistoryTable.CONTENT_URI, "name = ?", new String[]{title});
    }
}
