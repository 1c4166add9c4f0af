/*
 * Sets up a content provider backed by a SQLite database: it fills the given map with six table
 * handlers under integer keys, and names the database and its schema version for the base class.
 */
package com.welvabex.musicplayer.videoplayer.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import app.db.store.CachedMediaTable;
import app.db.store.DownloadTable;
import app.db.store.PlaylistTable;
import app.db.store.PlaylistListTable;
import app.db.store.HistoryTable;
import app.db.store.SuggestionTable;
import app.db.store.ContentTable;

public class VideoPlayerProvider extends BaseContentProvider {

    @Override
    public void registerTables(SparseArray<ContentTable> tables) {
        // Keys run one after another from 0x67 to 0x6c, so each table has its own key. A put under
        // a key already in use would replace that table.
        tables.put(0x67, new PlaylistListTable());
        tables.put(0x68, new PlaylistTable());
        tables.put(0x69, new HistoryTable());
        tables.put(0x6a, new DownloadTable());
        tables.put(0x6b, new CachedMediaTable());
        tables.put(0x6c, new SuggestionTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public String getDatabaseName() {
        return "video_tube";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }
}
