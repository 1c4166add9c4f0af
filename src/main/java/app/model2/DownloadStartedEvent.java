package app.model2;

/**
 * A download started.
 */
public class DownloadStartedEvent {
}
