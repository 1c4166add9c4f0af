/*
 * Declares the table of playlists, one row per list.
 */
package app.db.store;

import android.net.Uri;

import java.util.Map;

public class PlaylistListTable extends ContentTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.welvabex.db.videoplayer/playlistlists");

    @Override
    public String getTableName() {
        return "playlistlists";
    }

    @Override
    public void defineColumns(Map<String, String> map) {
        // id is the text key that PlaylistTable rows carry in playlist_id.
        map.put("id", "text");
        map.put("name", "text");
    }
}
