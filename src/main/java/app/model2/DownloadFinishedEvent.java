package app.model2;

/**
 * A download finished, which changes the number of new downloads (so it is a
 * DownloadCountChangedEvent too).
 */
public class DownloadFinishedEvent extends DownloadCountChangedEvent {
}
