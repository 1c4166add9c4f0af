// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
