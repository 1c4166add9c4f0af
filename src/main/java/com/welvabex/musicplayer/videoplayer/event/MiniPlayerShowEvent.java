package com.welvabex.musicplayer.videoplayer.event;

/**
 * The video mini bar became visible.
 */
public class MiniPlayerShowEvent {
}
