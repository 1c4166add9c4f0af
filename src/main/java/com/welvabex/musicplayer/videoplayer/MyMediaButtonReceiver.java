/*
 * Handles media-button broadcasts through androidx MediaButtonReceiver, but any Throwable from
 * that handling is printed rather than propagated.
 */
package com.welvabex.musicplayer.videoplayer;

import android.content.Context;
import android.content.Intent;

import androidx.media.session.MediaButtonReceiver;

public class MyMediaButtonReceiver extends MediaButtonReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            super.onReceive(context, intent);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
