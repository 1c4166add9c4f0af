/* Stand-in for StarrySky's interceptor (com.lzx.starrysky.intercept.ISyInterceptor): runs off the
 * main thread before a song plays. */
package com.lzx.starrysky.intercept;

import com.lzx.basecode.MainLooper;
import com.lzx.starrysky.SongInfo;

public interface ISyInterceptor {
    void process(SongInfo songInfo, MainLooper mainHandler, InterceptorCallback next);
}
