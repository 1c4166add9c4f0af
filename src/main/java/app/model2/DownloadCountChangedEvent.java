package app.model2;

/**
 * The number of new downloads changed, and so the cached media (a MediaChangedEvent).
 */
public class DownloadCountChangedEvent extends MediaChangedEvent {
}
