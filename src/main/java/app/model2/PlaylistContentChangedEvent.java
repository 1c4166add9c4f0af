package app.model2;

/**
 * A playlist or its content changed.
 */
public class PlaylistContentChangedEvent extends PlaylistChangedEvent {
}
