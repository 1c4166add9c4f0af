/* Stand-in for StarrySky's image-loader callback (shrunk c.q.b.n.c_2). */
package c.q.b.n;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface c_2 {
    void a(Bitmap bitmap);

    void b(Drawable errorDrawable);
}
