package app.media.playlist;

import android.os.Environment;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.download.AppUtils;
import app.model.Playlist;
import app.model.VideoPlaylist;

public class FolderBuilder {

    //获取本地音乐文件夹目录
    public static ArrayList<Playlist> getMusicFolders() {
        try {
            ArrayList<SongInfo> songs = AppUtils.loadLocalSongs();
            if (songs != null && songs.size() > 0) {
                ArrayList<Playlist> musicFolders = new ArrayList<>();
                String root = Environment.getExternalStorageDirectory().getPath();
                Playlist rootFolder = null;
                for (int i = 0; i < songs.size(); i++) {
                    SongInfo song = songs.get(i);
                    String musicPath = song.getSongUrl();
                    File musicFile = new File(musicPath);
                    String pathParent = musicFile.getParent();
                    if (root.equals(pathParent)) {
                        if (rootFolder == null) {
                            rootFolder = new Playlist(App.appContext.getString(R.string.album_unknown));
                            rootFolder.songs = new ArrayList<>();
                        }
                        rootFolder.songs.add(song);
                    } else {
                        Playlist folder = null;
                        for (int j = 0; j < songs.size(); j++) {
                            SongInfo song1 = songs.get(j);
                            String musicPath1 = song1.getSongUrl();
                            File musicFile1 = new File(musicPath1);
                            String pathParent1 = musicFile1.getParent();
                            if (pathParent1 != null && pathParent1.equals(pathParent)) {
                                if (folder == null) {
                                    folder = new Playlist(pathParent1.substring(pathParent1.lastIndexOf(File.separator) + 1));
                                    folder.songs = new ArrayList<>();
                                }
                                folder.songs.add(song1);
                            }
                        }
                        musicFolders.add(folder);
                    }
                }
                if (rootFolder != null) {
                    if (musicFolders.size() == 0)
                        musicFolders.add(rootFolder);
                    else
                        musicFolders.add(0, rootFolder);
                }

                removeDuplicateMusicFolders(musicFolders);
                return musicFolders;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取本地视频文件夹目录
    public static ArrayList<VideoPlaylist> getVideoFolders() {
        try {
            ArrayList<VideoBean> videos = AppUtils.loadLocalVideos();
            if (videos != null && videos.size() > 0) {
                ArrayList<VideoPlaylist> videoFolders = new ArrayList<>();
                String root = Environment.getExternalStorageDirectory().getPath();
                VideoPlaylist rootFolder = null;
                for (int i = 0; i < videos.size(); i++) {
                    VideoBean video = videos.get(i);
                    String videoPath = video.path;
                    File videoFile = new File(videoPath);
                    String pathParent = videoFile.getParent();
                    if (root.equals(pathParent)) {
                        if (rootFolder == null) {
                            rootFolder = new VideoPlaylist(App.appContext.getString(R.string.album_unknown));
                            rootFolder.videos = new ArrayList<>();
                        }
                        rootFolder.videos.add(video);
                    } else {
                        VideoPlaylist folder = null;
                        for (int j = 0; j < videos.size(); j++) {
                            VideoBean video1 = videos.get(j);
                            String videoPath1 = video1.path;
                            File videoFile1 = new File(videoPath1);
                            String pathParent1 = videoFile1.getParent();
                            if (pathParent1 != null && pathParent1.equals(pathParent)) {
                                if (folder == null) {
                                    folder = new VideoPlaylist(pathParent1.substring(pathParent1.lastIndexOf(File.separator) + 1));
                                    folder.videos = new ArrayList<>();
                                }
                                folder.videos.add(video1);
                            }
                        }
                        videoFolders.add(folder);
                    }
                }
                if (rootFolder != null) {
                    if (videoFolders.size() == 0)
                        videoFolders.add(rootFolder);
                    else
                        videoFolders.add(0, rootFolder);
                }

                removeDuplicateVideoFolders(videoFolders);
                return videoFolders;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void removeDuplicateVideoFolders(ArrayList<VideoPlaylist> album) {
        HashSet<VideoPlaylist> set = new HashSet<>();
        ArrayList<VideoPlaylist> newList = new ArrayList<>();
        for (VideoPlaylist items : album) {
            if (set.add(items)) {
                newList.add(items);
            }
        }
        album.clear();
        album.addAll(newList);
    }

    public static void removeDuplicateMusicFolders(ArrayList<Playlist> album) {
        HashSet<Playlist> set = new HashSet<>();
        ArrayList<Playlist> newList = new ArrayList<>();
        for (Playlist items : album) {
            if (set.add(items)) {
                newList.add(items);
            }
        }
        album.clear();
        album.addAll(newList);
    }
}
