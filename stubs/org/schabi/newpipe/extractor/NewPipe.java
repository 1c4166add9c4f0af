// Stand-in for the stream extractor's entry point NewPipe: init with the app's Downloader
// and localisation, and the two services (0 video, 1 music) that fetch from the stand-in server.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public final class NewPipe {
    static Downloader downloader;
    static Localization localization;
    static ContentCountry contentCountry;
    private static final StreamingService[] SERVICES = {new StreamingService(0), new StreamingService(1)};

    private NewPipe() {
    }

    public static void init(Downloader d, Localization l, ContentCountry c) {
        downloader = d;
        setLocalization(l, c);
    }

    public static void setLocalization(Localization l, ContentCountry c) {
        localization = l;
        contentCountry = c;
    }

    public static StreamingService getService(int serviceId) {
        if (serviceId < 0 || serviceId >= SERVICES.length) {
            throw new IllegalArgumentException("no service " + serviceId);
        }
        return SERVICES[serviceId];
    }
}
