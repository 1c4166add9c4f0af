package app.ads;

import android.content.Context;

/**
 * The ad unit ids App registers at start-up.
 */
public class AdUnitConfig {
    public static Context appContext;
    public static String[] unitIds = new String[0];

    public static void init(Context app, String id1, String id2, String id3, String id4, String id5, String id6) {
        appContext = app;
        unitIds = new String[]{id1, id2, id3, id4, id5, id6};
    }
}
