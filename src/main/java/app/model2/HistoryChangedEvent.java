package app.model2;

/**
 * The search history changed.
 */
public class HistoryChangedEvent {
}
