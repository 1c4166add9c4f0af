/* Stand-in for StarrySky's main-thread handler (com.lzx.basecode.MainLooper), handed to each
 * interceptor. */
package com.lzx.basecode;

import android.os.Handler;
import android.os.Looper;

public class MainLooper extends Handler {
    public MainLooper() {
        super(Looper.getMainLooper());
    }
}
