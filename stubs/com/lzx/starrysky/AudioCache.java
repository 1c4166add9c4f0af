/* Part of the StarrySky stand-in: keeps a copy of each streamed song in the app's cache folder
 * while the settings turn the cache on; a cached song then plays from the file. */
package com.lzx.starrysky;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AudioCache {
    private final File dir;
    private final boolean on;
    private final Executor downloads = Executors.newSingleThreadExecutor();

    AudioCache(File dir, boolean on) {
        this.dir = dir;
        this.on = on;
    }

    /** This cache, or null while the settings keep it off. */
    public AudioCache enabledCache() {
        return on ? this : null;
    }

    /** Whether the song at this address is kept whole in the cache. */
    public boolean isCached(String url) {
        return file(url).isFile();
    }

    private File file(String url) {
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    /** What to play for this address: the cached file, else the address (which is then fetched). */
    String source(final String url) {
        if (!on || !url.startsWith("http")) {
            return url;
        }
        final File file = file(url);
        if (file.isFile()) {
            return file.getPath();
        }
        downloads.execute(() -> {
            File part = new File(dir, file.getName() + ".part");
            dir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                part.delete();
                return;
            }
            part.renameTo(file);
        });
        return url;
    }
}
