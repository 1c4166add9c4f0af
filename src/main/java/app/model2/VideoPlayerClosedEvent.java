package app.model2;

/**
 * The video player was closed.
 */
public class VideoPlayerClosedEvent {
}
