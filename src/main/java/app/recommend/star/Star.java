package app.recommend.star;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

/**
 * One falling, spinning star sprite of StarView: its bitmap, position (px), size, falling speed
 * (px per second), rotation (degrees) and spin (degrees per second).
 */
public class Star {
    private static final Random random = new Random();

    public Bitmap bitmap;
    public float x;
    public float y;
    public int width;
    public int height;
    public float speed;
    public float rotation;
    public float rotationSpeed;
    public boolean stopped;

    /** A star of the given drawable at a random place across viewWidth, starting above the top. */
    public static Star create(int viewWidth, int drawableRes, Context context) {
        Star star = new Star();
        star.bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        star.width = star.bitmap.getWidth();
        star.height = star.bitmap.getHeight();
        star.x = random.nextFloat() * Math.max(viewWidth - star.width, 1);
        star.y = -star.height - random.nextFloat() * star.height * 4;
        star.speed = 100 + random.nextFloat() * 200;
        star.rotation = random.nextFloat() * 360;
        star.rotationSpeed = random.nextFloat() * 180 - 90;
        return star;
    }
}
