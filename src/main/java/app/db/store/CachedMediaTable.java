/*
 * Declares the cached media table with its content URI, table name and column types.
 */
package app.db.store;

import android.net.Uri;

import java.util.Map;

public class CachedMediaTable extends ContentTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.welvabex.db.videoplayer/cacheed");

    @Override
    public String getTableName() {
        return "cacheed";
    }

    @Override
    public void defineColumns(Map<String, String> map) {
        map.put("id", "text");
        map.put("path", "text");
        map.put("title", "text");
        map.put("image", "text");
        map.put("artistName", "text");
        // new and is_video hold 0 or 1 flags that CachedMediaDao filters and counts on.
        map.put("new", "int");
        map.put("is_video", "int");
    }
}
