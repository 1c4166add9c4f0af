package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Marquee scrolling runs only on a focused TextView, so focus is reported unconditionally.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always reports focus so the marquee scrolls without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
