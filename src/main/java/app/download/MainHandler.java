package app.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the main looper. It is created once in the static initializer, and
 * Companion.getInstance returns that same instance.
 */
public final class MainHandler extends Handler {
   public static final Companion Companion = new Companion();
   public static final MainHandler instance;

   static {
      Looper looper = Looper.getMainLooper();
      instance = new MainHandler(looper);
   }

   public MainHandler(Looper looper) {
      super(looper);
   }

   public static final MainHandler getInstance() {
      return instance;
   }

   public static final class Companion {
      public Companion() {
      }

      public final MainHandler getInstance() {
         return MainHandler.getInstance();
      }
   }
}
