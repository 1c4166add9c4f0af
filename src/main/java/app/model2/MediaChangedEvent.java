package app.model2;

/**
 * The cached media changed.
 */
public class MediaChangedEvent {
}
