package app.model2;

import app.model.HistoryItem;

/**
 * The most recently played video, posted whenever its position is saved.
 */
public class PlaylistHolder {
    public HistoryItem playlist;

    public PlaylistHolder(HistoryItem playlist) {
        this.playlist = playlist;
    }
}
