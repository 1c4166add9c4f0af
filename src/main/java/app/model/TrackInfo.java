/*
 * Plain holder for a track's title, artist, album, cover, url and path, all set by the
 * constructor.
 */
package app.model;

public class TrackInfo {

    public String title, artist, album, cover, url, path;

    public TrackInfo(String title, String artist, String album, String cover, String url, String path) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.cover = cover;
        this.url = url;
        this.path = path;
    }
}
