package app.recommend;

import com.welvabex.musicplayer.videoplayer.R;

/**
 * The icon of the toolbar's recommend button.
 */
public class RecommendIcon {
    public static int getIconId() {
        return R.drawable.ic_hand;
    }
}
