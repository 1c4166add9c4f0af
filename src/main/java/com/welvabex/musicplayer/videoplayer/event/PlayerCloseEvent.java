package com.welvabex.musicplayer.videoplayer.event;

/**
 * The video mini bar's player was closed.
 */
public class PlayerCloseEvent {
}
