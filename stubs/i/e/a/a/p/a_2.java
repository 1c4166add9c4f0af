// Stand-in for the extractor's Downloader: the app supplies it (app.download.DownloadManager) and
// the extractor fetches every page through it.
package i.e.a.a.p;

import java.io.IOException;

public abstract class a_2 {
    /** The body of a GET of url, asked in the given localisation; fails on a non-2xx answer. */
    public abstract String get(String url, i.e.a.a.t.c_2 localization) throws IOException;
}
