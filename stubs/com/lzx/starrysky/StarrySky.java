/* Stand-in for the StarrySky music player's entry (com.lzx.starrysky.StarrySky): init() starts it
 * with its settings and binds its service, with() is the player, get().getConfig() its settings. */
package com.lzx.starrysky;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.io.File;

public class StarrySky {
    private static StarrySky instance;
    private static final PlayerControl player = new PlayerControl();

    private final StarrySkyConfig config;

    private StarrySky(StarrySkyConfig config) {
        this.config = config;
    }

    public static void init(Context context, StarrySkyConfig config, ServiceConnection connection) {
        Context app = context.getApplicationContext();
        config.cache = new AudioCache(new File(app.getCacheDir(), "starrysky"), config.cacheOn);
        instance = new StarrySky(config);
        player.start(app, config);
        app.bindService(new Intent(app, MusicService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static PlayerControl with() {
        return player;
    }

    public static StarrySky get() {
        return instance;
    }

    public StarrySkyConfig getConfig() {
        return config;
    }
}
