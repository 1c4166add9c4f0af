package ads;

import android.view.View;

/**
 * The last native ad view AdManager made, handed to a list that has no fresh ad of its own.
 */
public class AdViewCache {
    static View adView;

    /** The cached ad view while no list holds it, else null. */
    public static View get() {
        return adView != null && adView.getParent() == null ? adView : null;
    }
}
