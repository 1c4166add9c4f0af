// Stand-in for the extractor's Downloader: the app supplies it (app.download.DownloadManager) and
// the extractor fetches every page through it.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

import org.schabi.newpipe.extractor.localization.Localization;

public abstract class Downloader {
    /** The body of a GET of url, asked in the given localisation; fails on a non-2xx answer. */
    public abstract String get(String url, Localization localization) throws IOException;
}
