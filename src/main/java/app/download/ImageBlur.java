/*
 * Blurs a bitmap on a background thread with RenderScript's ScriptIntrinsicBlur and shows it in an
 * ImageView. applyBlur starts a BlurTask with a fixed radius; its constructor creates the
 * RenderScript context on the calling thread, doInBackground produces the blurred drawable, and
 * onPostExecute sets it on the view and releases the RenderScript objects. Failures are swallowed
 * and leave the view unchanged.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.welvabex.musicplayer.videoplayer.R;

public class ImageBlur {

    //Apply a blur effect to the imageView
    public static void applyBlur(Context context, Bitmap bitmap, ImageView imageView) {
        try {
            // 25 is the largest radius ScriptIntrinsicBlur.setRadius accepts; a larger value would
            // make setRadius throw inside doInBackground and leave the image unset.
            startBlur(context, 25, bitmap, imageView, 5);
        } catch (Throwable ignored) {
            // Catches failures from creating the RenderScript context or starting the task; errors
            // during the blur itself are caught inside doInBackground.
            ignored.getMessage();
        }
    }

    //Initializes and starts the BlurTask
    public static AsyncTask<Drawable, Void, Drawable> startBlur(Context context, int radius, Bitmap image, ImageView target, int scaleFactor) {
        BlurTask task = new BlurTask(context, radius, image, target, scaleFactor);
        return task.execute();
    }

    //AsynTask for Blur rendering.
    public static class BlurTask extends AsyncTask<Drawable, Void, Drawable> {

        public Context context;
        public Bitmap blurredBitmap;
        public ScriptIntrinsicBlur blurScript = null;
        public Bitmap source;
        public BitmapDrawable drawable;
        public int radius;
        public RenderScript renderScript = null;
        public ImageView target;
        public Allocation inputAllocation = null;
        public Allocation outputAllocation = null;

        //Constructor
        public BlurTask(Context context, int radius, Bitmap source, ImageView target, int scaleFactor) {
            this.context = context;
            this.radius = radius;
            this.source = source;
            this.target = target;
            renderScript = RenderScript.create(context);
        }

        @Override
        public Drawable doInBackground(Drawable... params) {
            try {

                // The blur is later written back into whatever bitmap scaleBitmap returns, through
                // copyTo.
                blurredBitmap = AppUtils.scaleBitmap(source, source.getWidth());

                // A null bitmap, or one whose config is null, skips the blur and yields the
                // launcher icon instead.
                if (blurredBitmap != null && blurredBitmap.getConfig() != null) {
                    blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                    inputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED | Allocation.USAGE_SCRIPT);

                    // Typed like the input, so it matches the bitmap's size and pixel format and
                    // copyTo can overwrite blurredBitmap directly.
                    outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
                    blurScript.setRadius(radius);
                    blurScript.setInput(inputAllocation);
                    blurScript.forEach(outputAllocation);
                    outputAllocation.copyTo(blurredBitmap);

                    drawable = new BitmapDrawable(context.getResources(), blurredBitmap);
                    return drawable;
                }
                return ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
            } catch (Throwable ignored) {
                ignored.getMessage();
            }
            return null;
        }

        //Apply the new blur to the subject ImageView. Ensure to destroy renderScript, inputAlloc
        //outputAlloc, and blurScript objects to free up memory and avoid mem leaks
        @Override
        public void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            if (result != null) {
                target.setImageDrawable(result);
            }
            // Cleanup runs whether or not a result was produced, after the drawable is set,
            // because the drawable holds the bitmap and not the allocations.
            try {
                if (renderScript != null) {
                    renderScript.destroy();
                }
                if (inputAllocation != null) {
                    inputAllocation.destroy();
                }
                if (outputAllocation != null) {
                    outputAllocation.destroy();
                }
                if (blurScript != null) {
                    blurScript.destroy();
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

}
