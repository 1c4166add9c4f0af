/*
 * Replaces and reads the stored search suggestions.
 */
package app.db.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvabex.musicplayer.videoplayer.App;

import java.util.ArrayList;

public class SuggestionDao {
    public static void replaceAll(ArrayList<ContentValues> list) {
        try {
            // All old rows are deleted before the new ones are added, so if bulkInsert fails the
            // old rows are already gone.
            App.appContext.getContentResolver().delete(SuggestionTable.CONTENT_URI, null, null);
            App.appContext.getContentResolver().bulkInsert(SuggestionTable.CONTENT_URI,
                    list.toArray(new ContentValues[list.size()]));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Cursor queryAll() {
        try {
            // Returns the raw cursor, which the caller must close; returns null on failure.
            return App.appContext.getContentResolver().query(SuggestionTable.CONTENT_URI, null, null,
                    null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
