package app.model2;

/**
 * The cached media should be read again.
 */
public class MediaRefreshEvent {
}
