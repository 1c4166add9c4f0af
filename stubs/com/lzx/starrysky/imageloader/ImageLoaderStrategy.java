/* Stand-in for StarrySky's image loader (com.lzx.starrysky.imageloader.ImageLoaderStrategy):
 * loads the cover the notification shows. */
package com.lzx.starrysky.imageloader;

import android.content.Context;

public interface ImageLoaderStrategy {
    void loadImage(Context context, String url, ImageLoaderCallBack target);
}
