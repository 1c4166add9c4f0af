/*
 * Declares the suggestion table, whose one column holds suggestion text.
 */
package app.db.store;

import android.net.Uri;

import java.util.Map;

public class SuggestionTable extends ContentTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.welvabex.db.videoplayer/suggesion");

    @Override
    public String getTableName() {
        return "suggesion";
    }

    @Override
    public Uri getContentUri(){
        return CONTENT_URI;
    }

    @Override
    public void defineColumns(Map<String, String> map) {
        map.put("suggestion", "text");
    }
}
