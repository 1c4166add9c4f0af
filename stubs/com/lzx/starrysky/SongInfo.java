/* Stand-in for StarrySky's song record (com.lzx.starrysky.SongInfo, shrunk accessor names):
 * plain serializable data that the player stand-in (c.q.b.i_2) plays. */
package com.lzx.starrysky;

import java.io.Serializable;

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

    public String a() { return albumId; }
    public String d() { return artist; }
    public String i() { return downloadUrl; }
    public long j() { return duration; }
    public String l() { return localPath; }
    public String m() { return songCover; }
    public String n() { return songId; }
    public String o() { return songName; }
    public String p() { return songUrl; }
    public String r() { return type; }
    public String s() { return yUrl; }

    /** True when the song's URL is a file on this device (not a stream). */
    public boolean t() {
        return songUrl != null && (songUrl.startsWith("/") || songUrl.startsWith("file:"));
    }

    public void u(String albumId) { this.albumId = albumId; }
    public void w(String artist) { this.artist = artist; }
    public void z(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void A(long duration) { this.duration = duration; }
    public void B(String localPath) { this.localPath = localPath; }
    public void C(String songCover) { this.songCover = songCover; }
    public void D(String songId) { this.songId = songId; }
    public void E(String songName) { this.songName = songName; }
    public void F(String songUrl) { this.songUrl = songUrl; }
    public void I(String type) { this.type = type; }
    public void J(String yUrl) { this.yUrl = yUrl; }

    @Override
    public SongInfo clone() {
        try {
            return (SongInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
