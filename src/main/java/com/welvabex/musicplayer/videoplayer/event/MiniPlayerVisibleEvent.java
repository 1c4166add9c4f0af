package com.welvabex.musicplayer.videoplayer.event;

/**
 * The music mini bar became visible.
 */
public class MiniPlayerVisibleEvent {
}
