package app.db.store;

import android.net.Uri;

import java.util.Map;

/**
 * One table of the app's content provider: its name, its columns (name to SQL type, besides the
 * _id key the provider adds) and the URI it is served at.
 */
public abstract class ContentTable {

    public abstract String getTableName();

    public abstract void defineColumns(Map<String, String> columnNameToSqlType);

    public Uri getContentUri() {
        return Uri.parse("content://com.welvabex.db.videoplayer/" + getTableName());
    }
}
