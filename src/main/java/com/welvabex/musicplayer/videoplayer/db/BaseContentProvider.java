/*
 * Maps each registered table to a UriMatcher code equal to its SparseArray key, creates every
 * table the first time the database file is made, and routes query, insert, bulkInsert, update and
 * delete to that table by URI. Subclasses supply the tables, the name, the version and the upgrade
 * step; registerTables runs once, in onCreate, before the tables are used. Writes that change at
 * least one row notify the same URI that queries register their cursors on, so open cursors learn
 * of the change.
 */
package com.welvabex.musicplayer.videoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.SparseArray;

import app.db.store.ContentTable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A content provider over one SQLite database whose tables the subclass registers. Each table is
 * served at its content URI; every change notifies that URI.
 */
public abstract class BaseContentProvider extends ContentProvider {
    /**
     * Keys are the codes the matcher returns, so each key must be unique and must not be -1, which
     * is UriMatcher.NO_MATCH.
     */
    private final SparseArray<ContentTable> tables = new SparseArray<>();
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    public abstract void registerTables(SparseArray<ContentTable> tables);

    /**
     * Runs when the stored version is lower than getDatabaseVersion; createSql is not run on an
     * existing database, so tables registered later must be created here.
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    @Override
    public boolean onCreate() {
        registerTables(tables);
        for (int i = 0; i < tables.size(); i++) {
            Uri uri = tables.valueAt(i).getContentUri();
            matcher.addURI(uri.getAuthority(), uri.getPath().substring(1), tables.keyAt(i));
        }
        helper = new SQLiteOpenHelper(getContext(), getDatabaseName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (int i = 0; i < tables.size(); i++) {
                    db.execSQL(createSql(tables.valueAt(i)));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                BaseContentProvider.this.onUpgrade(db, oldVersion, newVersion);
            }
        };
        return true;
    }

    /**
     * Example: table songs with columns title TEXT then size INTEGER gives CREATE TABLE IF NOT
     * EXISTS "songs" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "title" TEXT, "size" INTEGER); the
     * LinkedHashMap keeps the columns in the order defineColumns adds them.
     */
    private static String createSql(ContentTable table) {
        Map<String, String> columns = new LinkedHashMap<>();
        table.defineColumns(columns);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table.getTableName()).append("\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, String> column : columns.entrySet()) {
            sql.append(", \"").append(column.getKey()).append("\" ").append(column.getValue());
        }
        return sql.append(')').toString();
    }

    private ContentTable tableFor(Uri uri) {
        int match = matcher.match(uri);
        ContentTable table = match == UriMatcher.NO_MATCH ? null : tables.get(match);
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        ContentTable table = tableFor(uri);
        Cursor cursor = helper.getReadableDatabase().query(table.getTableName(), projection,
                selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the request URI, the one that writes notify, so observers of the
        // cursor hear about later changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every table is reported as a directory type, built from the authority and the table
        // name.
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + tableFor(uri).getTableName();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentTable table = tableFor(uri);
        long id = helper.getWritableDatabase().insert(table.getTableName(), null, values);
        // SQLiteDatabase.insert returns -1 on failure; then null is returned and no one is
        // notified.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        ContentTable table = tableFor(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // All rows go in one transaction. A row whose insert fails is skipped and not counted, and
        // a single notification follows if at least one row went in.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(table.getTableName(), null, row) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentTable table = tableFor(uri);
        int count = helper.getWritableDatabase().update(table.getTableName(), values, selection,
                selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentTable table = tableFor(uri);
        int count = helper.getWritableDatabase().delete(table.getTableName(), selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
