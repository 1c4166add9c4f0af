package app.model2;

/**
 * Asks the main screen to close.
 */
public class CloseMainScreenEvent {
}
