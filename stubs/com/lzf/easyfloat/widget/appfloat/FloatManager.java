// Stand-in for EasyFloat's com.lzf.easyfloat.widget.appfloat.FloatManager (a Kotlin object, hence
// INSTANCE): the system float windows that are showing, by tag (null is the default one).
package com.lzf.easyfloat.widget.appfloat;

import java.util.HashMap;
import java.util.Map;

public class FloatManager {

    public static final FloatManager INSTANCE = new FloatManager();

    static final String DEFAULT_TAG = "default";

    final Map<String, AppFloatManager> floatMap = new HashMap<>();

    public AppFloatManager getAppFloatManager(String tag) {
        return floatMap.get(tag == null ? DEFAULT_TAG : tag);
    }
}
