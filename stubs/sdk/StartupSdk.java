// Stand-in for the unidentified SDK c.y.a.c_2 that App.onCreate initialises once with the
// Application: nothing is known of it, so it does nothing.
package c.y.a;

import android.app.Application;

public class c_2 {
    public static void c(Application application) {
    }
}
