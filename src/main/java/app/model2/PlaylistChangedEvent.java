package app.model2;

/**
 * The playlists should be read again.
 */
public class PlaylistChangedEvent {
}
