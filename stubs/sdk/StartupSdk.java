// Stand-in for an unidentified SDK that App.onCreate initialises once with the Application:
// nothing is known of it, so it does nothing.
package sdk;

import android.app.Application;

public class StartupSdk {
    public static void init(Application application) {
    }
}
