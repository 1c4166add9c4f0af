package app.download;

import android.content.Context;

import c.g.a.f_2;

/**
 * Manage proxycache
 *
 */
public class ProxyCacheManager {
    public static f_2 proxyCache;
    
    public static f_2 getProxyCache(Context context) {
        // Built once. The context passed on later calls is ignored.
        if (proxyCache == null) {
            proxyCache = createProxyCache(context);
        }
        return proxyCache;
    }
    
    public static f_2 createProxyCache(Context context) {
        return new f_2.b_2(context)
                .c(512 * 1024 * 1024) // Maximum cache size: 512 MB.
                .a();
    }
}
