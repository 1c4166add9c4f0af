/*
 * Named list of SongInfo. Equality and hash depend only on name, so same-named playlists collide
 * in sets and maps. songs starts null.
 */
package app.model;

import com.lzx.starrysky.SongInfo;

import java.util.ArrayList;

public class Playlist {
	public String name;
	public ArrayList<SongInfo> songs;

	public Playlist(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (obj instanceof Playlist)
			return name.equals(((Playlist) obj).name);

		return false;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
