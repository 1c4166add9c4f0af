package app.model2;

/**
 * An online video's address is being resolved (posted sticky, removed when done).
 */
public class VideoResolvingEvent {
}
