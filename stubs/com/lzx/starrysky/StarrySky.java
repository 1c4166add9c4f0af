/* Stand-in for the StarrySky music player's entry (shrunk c.q.b.i_2): l() starts it with its
 * settings and binds its service, o() is the player, j().k() its settings. */
package c.q.b;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.io.File;

public class i_2 {
    private static i_2 instance;
    private static final PlayerControl player = new PlayerControl();

    private final j_2 config;

    private i_2(j_2 config) {
        this.config = config;
    }

    public static void l(Context context, j_2 config, ServiceConnection connection) {
        Context app = context.getApplicationContext();
        config.cache = new AudioCache(new File(app.getCacheDir(), "starrysky"), config.cacheOn);
        instance = new i_2(config);
        player.start(app, config);
        app.bindService(new Intent(app, MusicService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static PlayerControl o() {
        return player;
    }

    public static i_2 j() {
        return instance;
    }

    public j_2 k() {
        return config;
    }
}
