package app.model2;

/**
 * A download finished.
 */
public class DownloadFinishedEvent {
}
