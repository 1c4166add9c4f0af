/* Stand-in for StarrySky's song record (com.lzx.starrysky.SongInfo): plain serializable data that
 * the player stand-in (StarrySky) plays. */
package com.lzx.starrysky;

import java.io.Serializable;

/**
 * Plain song record: each song field has a getter and setter, and clone copies all fields
 * shallowly through Object.clone.
 */
public class SongInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String songId;
    private String songName;
    private String artist;
    private String songUrl;
    private String songCover;
    private String albumId;
    private String downloadUrl;
    private String localPath;
    private String type;
    private String yUrl;
    private long duration;

    public String getAlbumId() { return albumId; }
    public String getArtist() { return artist; }
    public String getDownloadUrl() { return downloadUrl; }
    public long getDuration() { return duration; }
    public String getLocalPath() { return localPath; }
    public String getSongCover() { return songCover; }
    public String getSongId() { return songId; }
    public String getSongName() { return songName; }
    public String getSongUrl() { return songUrl; }
    public String getType() { return type; }
    public String getYUrl() { return yUrl; }

    /** True when the song's URL is a file on this device (not a stream). */
    public boolean isLocal() {
        // A null URL is not local, while a path starting with "/" or a "file:" URI is, so
        // "/sdcard/a.mp3" gives true.
        return songUrl != null && (songUrl.startsWith("/") || songUrl.startsWith("file:"));
    }

    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public void setArtist(String artist) { this.artist = artist; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public void setSongCover(String songCover) { this.songCover = songCover; }
    public void setSongId(String songId) { this.songId = songId; }
    public void setSongName(String songName) { this.songName = songName; }
    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }
    public void setType(String type) { this.type = type; }
    public void setYUrl(String yUrl) { this.yUrl = yUrl; }

    @Override
    public SongInfo clone() {
        try {
            return (SongInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
