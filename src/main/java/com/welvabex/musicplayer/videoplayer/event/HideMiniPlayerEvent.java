package com.welvabex.musicplayer.videoplayer.event;

/**
 * Hides the video mini bar.
 */
public class HideMiniPlayerEvent {
}
