/* Stand-in for StarrySky's interceptor callback (com.lzx.starrysky.intercept.InterceptorCallback). */
package com.lzx.starrysky.intercept;

import com.lzx.starrysky.SongInfo;

public interface InterceptorCallback {
    /** True when a newer play request has replaced this one. */
    boolean isCancelled();

    /** Goes on with the (possibly changed) song: the next interceptor, then playback. */
    void onContinue(SongInfo songInfo);

    /** Ends the request; unless it was replaced, listeners get "ERROR". */
    void onInterrupt(Throwable error);
}
