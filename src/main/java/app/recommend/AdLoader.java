/*
 * Callback contract for loading an ad and delivering its loaded View to registered listeners.
 */
package app.recommend;

import android.view.View;

public interface AdLoader {
    void addListener(AdLoadListener listener);

    void removeListener(AdLoadListener listener);

    void loadAd();

    interface AdLoadListener {

        void onLoadSuccess(View adView);
    }
}
