// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk): initialises nothing, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
