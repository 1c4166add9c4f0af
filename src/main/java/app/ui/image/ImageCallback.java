package app.ui.image;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded by AppUtils.loadImageAsync / loadAlbumArtAsync, or the placeholder's
 * bitmap when loading failed.
 */
public interface ImageCallback {
    void onLoaded(Bitmap bitmap);

    void onFailed(Bitmap fallback);
}
