package c.v.i;

import com.welvabex.musicplayer.videoplayer.R;

/**
 * What the recommend module needs beside the app's own task runner and HTTP client: the icon of the
 * toolbar's recommend button.
 */
public class NetworkHelper {
    public static int getLayoutId() {
        return R.drawable.ic_hand;
    }
}
