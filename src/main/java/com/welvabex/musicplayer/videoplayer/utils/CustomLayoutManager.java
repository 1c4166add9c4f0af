/*
 * A LinearLayoutManager for the play queue that adds no behaviour and keeps the default vertical
 * orientation.
 */
package com.welvabex.musicplayer.videoplayer.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The play queue's layout manager.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }
}
