/* Stand-in for StarrySky's image-loader callback (com.lzx.starrysky.imageloader.ImageLoaderCallBack). */
package com.lzx.starrysky.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives a loaded cover or a failure.
 */
public interface ImageLoaderCallBack {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable errorDrawable);
}
