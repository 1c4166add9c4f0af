package com.welvabex.musicplayer.videoplayer.event;

/**
 * The music mini bar was closed.
 */
public class PlayerMiniCloseEvent {
}
