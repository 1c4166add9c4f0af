/*
 * Declares the search history table.
 */
package app.db.store;

import android.net.Uri;

import java.util.Map;

public class HistoryTable extends ContentTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.welvabex.db.videoplayer/history");

    @Override
    public String getTableName() {
        return "history";
    }

    @Override
    public void defineColumns(Map<String, String> map) {
        map.put("name", "text");
        // time holds milliseconds from System.currentTimeMillis, which the newest-first sort uses.
        map.put("time", "int");
    }
}
