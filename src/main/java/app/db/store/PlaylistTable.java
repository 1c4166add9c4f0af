/*
 * Declares the table of playlist items, one row per item in each list.
 */
package app.db.store;

import android.net.Uri;

import java.util.Map;

public class PlaylistTable extends ContentTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.welvabex.db.videoplayer/playlist");

    @Override
    public String getTableName() {
        return "playlist";
    }

    @Override
    public void defineColumns(Map<String, String> map) {
        map.put("path", "text");
        map.put("id", "text");
        map.put("uploaderName", "text");
        map.put("title", "text");
        // Links each item to a PlaylistListTable id; the same item id can appear under several
        // playlist_id values.
        map.put("playlist_id", "text");
        // Holds one of the PlaylistDao type codes or a song's own type string.
        map.put("type", "text");
        map.put("cover", "text");
        map.put("y_url", "text");
        map.put("duration", "int");
        map.put("ablum_id", "text");
    }
}
