package app.model2;

import app.model.HistoryItem;

/**
 * The most recently played video, posted whenever its position is saved.
 */
public class RecentPlayEvent {
    public HistoryItem item;

    public RecentPlayEvent(HistoryItem item) {
        this.item = item;
    }
}
