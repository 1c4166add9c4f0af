package app.model2;

/**
 * A download started, so the downloads the library shows are to be read again (a MediaRefreshEvent).
 */
public class DownloadStartedEvent extends MediaRefreshEvent {
}
