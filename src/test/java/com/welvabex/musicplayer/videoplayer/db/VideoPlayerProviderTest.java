/*
 * Tests the app's content provider directly through the resolver and through the DAOs built on it.
 * table builds a URI under the provider's authority, values makes a one-column row, and column
 * reads one column back in _id order. One test runs insert, bulk insert, update and delete on
 * every table and checks the change notifications. Others check the download and suggestion DAOs,
 * and that unknown URIs and unusable rows are refused.
 */
package com.welvabex.musicplayer.videoplayer.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.db.store.DownloadDao;
import app.db.store.SuggestionDao;
import app.model.PlayItem;

import com.lzx.starrysky.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app's content provider and the DAOs on it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerProviderTest {
    /**
     * Taken from the application Robolectric creates for each test, so each test starts with its
     * own provider and database.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    static Uri table(String name) {
        return Uri.parse("content://com.welvabex.db.videoplayer/" + name);
    }

    static ContentValues values(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    /**
     * Sorting by _id gives insertion order, so the expected lists check order as well as content.
     */
    List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void eachTableIsServedAtItsUriAndNotifiesChanges() {
        // Each pair is a table path and a text column that table takes.
        String[][] tables = {{"playlistlists", "name"}, {"playlist", "ablum_id"}, {"history", "name"},
                {"cacheing", "download_url"}, {"cacheed", "artistName"}, {"suggesion", "suggestion"}};
        for (String[] table : tables) {
            Uri uri = table(table[0]);
            String column = table[1];
            // Notifications are counted from this point, so those from earlier tables do not
            // count.
            int before = shadowOf(resolver).getNotifiedUris().size();
            // The first insert into the empty table returns the table URI with row id 1 appended.
            assertEquals(uri + "/1", String.valueOf(resolver.insert(uri, values(column, "a"))));
            assertEquals(2, resolver.bulkInsert(uri, new ContentValues[]{values(column, "b"), values(column, "c")}));
            assertEquals(1, resolver.update(uri, values(column, "B"), column + " = ?", new String[]{"b"}));
            assertEquals(1, resolver.delete(uri, column + " = ?", new String[]{"a"}));
            // Trace: insert a, bulk insert b and c, rename b to B, delete a; what is left in id
            // order is B and c.
            assertEquals(Arrays.asList("B", "c"), column(uri, column));
            List<ShadowContentResolver.NotifiedUri> notified = shadowOf(resolver).getNotifiedUris();
            // There are four calls and four notifications, so the bulk insert notifies once, not
            // once per row.
            assertEquals(before + 4, notified.size());
            for (ShadowContentResolver.NotifiedUri change : notified.subList(before, notified.size())) {
                // Every notification names the table URI, not a row URI.
                assertEquals(uri, change.uri);
            }
        }
    }

    @Test
    public void downloadRowsKeepTheDownloadIdAndAddress() {
        SongInfo song = new SongInfo();
        song.setSongName("Tune");
        song.setDownloadUrl("http://127.0.0.1/tune.mp3");
        // The 4242 given to PlayItem is read back as position, and the download URL comes back as
        // songId.
        PlayItem item = new PlayItem(song, 4242);
        assertTrue(DownloadDao.insertIfAbsent(item));
        PlayItem read = DownloadDao.queryAll().get(0);
        assertEquals(4242, read.position);
        assertEquals("http://127.0.0.1/tune.mp3", read.songId);
        assertEquals("Tune", read.songInfo.getSongName());

        ContentValues progress = new ContentValues();
        progress.put("status", 3);
        // Update and delete both address the row by that download id.
        DownloadDao.updateValues(progress, 4242);
        assertEquals(3, DownloadDao.queryAll().get(0).state);
        DownloadDao.deleteById(4242);
        assertTrue(DownloadDao.queryAll().isEmpty());
    }

    @Test
    public void suggestionsAreReplacedAsAWhole() {
        // replaceAll empties the table before inserting, so two rows and then one leave a single
        // row.
        SuggestionDao.replaceAll(new ArrayList<>(Arrays.asList(values("suggestion", "a"), values("suggestion", "b"))));
        SuggestionDao.replaceAll(new ArrayList<>(Arrays.asList(values("suggestion", "c"))));
        try (Cursor cursor = SuggestionDao.queryAll()) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void unknownUrisAreRefused() {
        // These are an unknown table, a row path on a known table, and the bare authority.
        Uri[] unknown = {table("songs"), table("history/5"), Uri.parse("content://com.welvabex.db.videoplayer")};
        for (Uri uri : unknown) {
            // Every resolver entry point is tried, including getType.
            List<Runnable> calls = Arrays.asList(
                    () -> resolver.query(uri, null, null, null, null),
                    () -> resolver.insert(uri, values("name", "x")),
                    () -> resolver.bulkInsert(uri, new ContentValues[]{values("name", "x")}),
                    () -> resolver.update(uri, values("name", "x"), null, null),
                    () -> resolver.delete(uri, null, null),
                    () -> resolver.getType(uri));
            for (Runnable call : calls) {
                try {
                    call.run();
                    fail("accepted " + uri);
                } catch (IllegalArgumentException expected) {
                    assertTrue(expected.getMessage().contains("Unknown URI"));
                }
            }
        }
        // A row the table can't take is not inserted: no URI, no change.
        int before = shadowOf(resolver).getNotifiedUris().size();
        assertNull(resolver.insert(table("history"), values("title", "x")));
        assertEquals(before, shadowOf(resolver).getNotifiedUris().size());
    }
}
