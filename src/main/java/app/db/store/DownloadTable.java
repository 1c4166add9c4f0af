/*
 * Declares the download table with its content URI, table name and column types.
 */
package app.db.store;

import android.net.Uri;

import java.util.Map;

public class DownloadTable extends ContentTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.welvabex.db.videoplayer/cacheing");

    @Override
    public String getTableName() {
        return "cacheing";
    }

    @Override
    public void defineColumns(Map<String, String> map) {
        // id holds PlayItem.position as an int, unlike the text id of the cached table; isCached
        // turns it into a string to match there.
        map.put("id", "int");
        map.put("path", "text");
        map.put("title", "text");
        map.put("image", "text");
        map.put("artistName", "text");
        // complete and total receive long times through DownloadDao; SQLite int columns store
        // 64-bit integers.
        map.put("complete", "int");
        map.put("total", "int");
        map.put("status", "int");
        map.put("speed", "int");
        map.put("download_url", "text");
        map.put("is_video", "int");
    }
}
