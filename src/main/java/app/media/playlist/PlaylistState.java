package app.media.playlist;

import com.welvabex.musicplayer.videoplayer.bean.VideoBean;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import java.util.ArrayList;

public class PlaylistState {
    public int index = 0;
    public VideoBean current = new VideoBean();
    public ArrayList<VideoBean> playlist = new ArrayList<>();

    public VideoBean getCurrent() {
        return current;
    }

    public int getIndex() {
        return index;
    }

    public VideoBean getItem(int index) {
        if (index < 0)
            return null;
        try {
            if (playlist.size() > index) {
                return playlist.get(index);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public VideoBean next() {
        try {
            if (playlist.size() > 1 && playlist.get(0) instanceof YVideoBean ) {
                // a list starting with a YVideoBean always plays its first item
                current = playlist.get(0);
            } else {
                    if (index + 1 < playlist.size() && playlist.size() > index + 1) {
                        index++;
                        current = playlist.get(index);
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return current;
    }

    public VideoBean previous() {
        try {
            if (index - 1 >= 0) {
                index--;
                if (playlist.size() > index) {
                    current = playlist.get(index);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return current;
    }

    public ArrayList<VideoBean> getPlaylist() {
        return playlist;
    }

    public int size() {
        return playlist.size();
    }

    public boolean hasNext() {
        if ( playlist.size() > 1 && playlist.get(0) instanceof YVideoBean ) {
            return true;
        } else {
            return index + 1 < playlist.size() && playlist.size() > index + 1;
        }



    }

    public boolean hasPrevious() {
        return index - 1 >= 0 && playlist.size() > index - 1;
    }

    public void setIndex(int index) {
        if (playlist.size() <= index)
            return;

        this.index = index;
    }

    public void setPlaylist(ArrayList<VideoBean> playlist, int playingIndex) {
        if (playingIndex == -1)
            return;

        try {
            index = playingIndex;
            this.playlist.clear();
            this.playlist.addAll(playlist);
            this.current = this.playlist.get(playingIndex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setPlaylistWithCurrent(ArrayList<VideoBean> items, VideoBean current) {
        this.playlist.clear();
        this.playlist.addAll(items);
        this.index = 0;
        this.current = current;
    }
}
