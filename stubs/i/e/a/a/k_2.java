// Stand-in for the stream extractor's entry point (NewPipe-like): init with the app's Downloader
// and localisation, and the two services (0 video, 1 music) that fetch from the stand-in server.
package i.e.a.a;

public final class k_2 {
    static i.e.a.a.p.a_2 downloader;
    static i.e.a.a.t.c_2 localization;
    static i.e.a.a.t.a_2 contentCountry;
    private static final StreamingService[] SERVICES = {new StreamingService(0), new StreamingService(1)};

    private k_2() {
    }

    /** init(downloader, localization, contentCountry). */
    public static void e(i.e.a.a.p.a_2 d, i.e.a.a.t.c_2 l, i.e.a.a.t.a_2 c) {
        downloader = d;
        setLocalization(l, c);
    }

    public static void setLocalization(i.e.a.a.t.c_2 l, i.e.a.a.t.a_2 c) {
        localization = l;
        contentCountry = c;
    }

    /** getService(id). */
    public static StreamingService d(int serviceId) {
        if (serviceId < 0 || serviceId >= SERVICES.length) {
            throw new IllegalArgumentException("no service " + serviceId);
        }
        return SERVICES[serviceId];
    }
}
