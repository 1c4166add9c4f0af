package com.welvabex.musicplayer.videoplayer.event;

/**
 * Refreshes the music mini bar.
 */
public class IRefreshEvent {
}
