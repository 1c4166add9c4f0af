package app.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the main looper. It is created once in the static initializer, and
 * getInstance returns that same instance.
 */
public final class MainHandler extends Handler {
   public static final MainHandler instance;

   static {
      instance = new MainHandler(Looper.getMainLooper());
   }

   public MainHandler(Looper looper) {
      super(looper);
   }

   public static final MainHandler getInstance() {
      return instance;
   }
}
