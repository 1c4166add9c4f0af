package com.welvabex.musicplayer.videoplayer;

import android.content.Context;
import android.content.Intent;

import b.r.k.a_2;

public class MyMediaButtonReceiver extends a_2 {
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            // Any throwable from the base receiver is printed and swallowed, so onReceive never
            // throws.
            super.onReceive(context, intent);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
