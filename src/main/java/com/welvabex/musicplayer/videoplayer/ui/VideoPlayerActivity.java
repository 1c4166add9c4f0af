/*
 * Video player screen that gets its input partly from public static fields instead of the intent.
 * The launch methods store the video bean, and for playlists the list, in static fields. They then
 * start this activity from App.appContext with FLAG_ACTIVITY_NEW_TASK, plus "type" and "seektime"
 * extras where needed. onCreate reads those extras and loads VideoFragment, PlayerFragment or
 * DmVideoFragment as the root, and onDestroy empties the shared playlist.
 */
package com.welvabex.musicplayer.videoplayer.ui;

import android.content.Intent;
import android.os.Bundle;

import app.media.playlist.PlayerManager;
import app.ui.PlayerFragment;
import app.ui.media.DmVideoFragment;
import app.ui.media.VideoFragment;
import app.download.AppUtils;

import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import java.util.ArrayList;

public class VideoPlayerActivity extends SupportActivity {
    /**
     * This field is static and shared across instances. The launch methods set it before starting
     * the activity, and nothing in this class resets it to null.
     */
    public static VideoBean currentVideo = null;
    public static DMVideoBean currentDmVideo = null;
    /**
     * The same list instance is reused: launches clear it and refill it instead of replacing it,
     * so anything holding this reference sees the new contents.
     */
    public static ArrayList<VideoBean> playlist = new ArrayList<>();
    public long seekTime;

    public static void launchVideo(VideoBean videoBean, long seekTime) {
        currentVideo = videoBean;
        Intent intent = new Intent(App.appContext, VideoPlayerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // In onCreate, type 1001 selects PlayerFragment, and 1002 (in launchDmVideo) selects
        // DmVideoFragment.
        intent.putExtra("type", 1001);
        intent.putExtra("seektime", seekTime);
        App.appContext.startActivity(intent);
    }

    public static void launchDmVideo(DMVideoBean videoBean, long seekTime) {
        try {
            currentDmVideo = videoBean;
            Intent intent = new Intent(App.appContext, VideoPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 1002);
            intent.putExtra("seektime", seekTime);
            App.appContext.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * No "type" or "seektime" extra is sent, so onCreate falls back to type 0 and loads
     * VideoFragment with a seek time of 0.
     */
    public static void launchPlaylist(ArrayList<VideoBean> list, VideoBean bean) {
        // While the float window shows, replacing the playlist and starting wait until
        // PlayerManager has dismissed it.
        if (PlayerManager.getInstance().isFloatShowing()) {
            // The runnable repeats the same steps as the code after the if. The early return keeps
            // those steps from running a second time right away.
            PlayerManager.getInstance().dismissFloat(new Runnable() {
                @Override
                public void run() {
                    playlist.clear();
                    playlist.addAll(list);
                    currentVideo = bean;
                    try {
                        Intent intent = new Intent(App.appContext, VideoPlayerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.appContext.startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        playlist.clear();
        playlist.addAll(list);
        currentVideo = bean;
        try {
            Intent intent = new Intent(App.appContext, VideoPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.appContext.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same as launchPlaylist but also sends a "seektime" extra, so VideoFragment starts
     * at the given position.
     */
    public static void launchPlaylistAt(ArrayList<VideoBean> list, VideoBean bean, long position) {
        if (PlayerManager.getInstance().isFloatShowing()) {
            PlayerManager.getInstance().dismissFloat(new Runnable() {
                @Override
                public void run() {
                    playlist.clear();
                    playlist.addAll(list);
                    currentVideo = bean;
                    try {
                        Intent intent = new Intent(App.appContext, VideoPlayerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("seektime", position);
                        App.appContext.startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        playlist.clear();
        playlist.addAll(list);
        currentVideo = bean;
        try {
            Intent intent = new Intent(App.appContext, VideoPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("seektime", position);
            App.appContext.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        overridePendingTransition(0, R.anim.fade_out);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_video_player);
        int type = 0;
        if (getIntent() != null) {
            this.seekTime = getIntent().getLongExtra("seektime", 0);
            type = getIntent().getIntExtra("type", 0);
        }
        SupportFragment fragment;
        // Each case creates its fragment only if none of that class exists yet. If one is already
        // present, for example after a restore, or the type is unknown, onCreate returns without
        // loading anything. For example, type 1002 with no DmVideoFragment present loads
        // DmVideoFragment.newInstance(seekTime).
        switch (type) {
            case 0:
                if (findFragment(VideoFragment.class) == null) {
                    fragment = VideoFragment.newInstance(this.seekTime);
                    break;
                }
                return;
            case 1001:
                if (findFragment(PlayerFragment.class) == null) {
                    fragment = PlayerFragment.newInstance(this.seekTime);
                    break;
                }
                return;
            case 1002:
                if (findFragment(DmVideoFragment.class) == null) {
                    fragment = DmVideoFragment.newInstance(this.seekTime);
                    break;
                }
                return;
            default:
                return;
        }
        loadRootFragment(R.id.fragment_container, fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is one static instance, so clearing it here empties it for every holder of the
        // reference, not just this activity.
        playlist.clear();
    }
}
