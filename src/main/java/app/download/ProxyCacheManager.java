/*
 * Holds one HttpProxyCacheServer for the app, created on first request and reused afterwards.
 */
package app.download;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Manage proxycache
 *
 */
public class ProxyCacheManager {
    public static HttpProxyCacheServer proxyCache;
    
    public static HttpProxyCacheServer getProxyCache(Context context) {
        if (proxyCache == null) {
            // Once the server exists, later calls ignore their context argument.
            proxyCache = createProxyCache(context);
        }
        return proxyCache;
    }
    
    public static HttpProxyCacheServer createProxyCache(Context context) {
        // 512 * 1024 * 1024 is 536,870,912 bytes, which still fits in an int.
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(512 * 1024 * 1024) // Maximum cache size: 512 MB.
                .build();
    }
}
