package com.welvabex.musicplayer.videoplayer.event;

/**
 * A new video started loading (posted sticky).
 */
public class PlayerRefreshEvent {
}
