/*
 * Reads and writes player settings in the shared preferences held by App.prefs, with one key per
 * setting. Writes go through apply, which saves to disk asynchronously, yet a read made right
 * afterwards already sees the new value in memory.
 */
package app.download;

import com.welvabex.musicplayer.videoplayer.App;

public class PlayerPrefs {
    
    /**
     * playmode related.
     */
    public static int getPlayMode() {
        // Returns 0 until setPlayMode stores a value; what each mode number means is left to
        // callers.
        return App.prefs.getInt("playmode", 0);
    }
    
    public static void setPlayMode(int playMode) {
        App.prefs.edit().putInt("playmode", playMode).apply();
    }
    
    /**
     * MainFragment.
     */
    public static void setMainFragment(int fragment) {
        App.prefs.edit().putInt("main_fragment", fragment).apply();
    }
    
    public static int getMainFragment() {
        return App.prefs.getInt("main_fragment", 0);
    }
    
    public static int getFloatScale() {
        // Defaults to 1 when never set.
        return App.prefs.getInt("float_scale", 1);
    }
    
    public static void setFloatScale(int scale) {
        App.prefs.edit().putInt("float_scale", scale).apply();
    }
    
    /**
     * "ap_receiver" flag, false until enabled.
     */
    public static boolean isApReceiverEnabled() {
        return App.prefs.getBoolean("ap_receiver", false);
    }
    
    public static void enableApReceiver() {
        App.prefs.edit().putBoolean("ap_receiver", true).apply();
    }
    
    // Recently played
    public static void setRecentPlay(String recent) {
        App.prefs.edit().putString("recent_play", recent).apply();
    }
    
    public static String getRecentPlay() {
        // Returns an empty value when nothing has been stored.
        return App.prefs.getString("recent_play", "");
    }
}
