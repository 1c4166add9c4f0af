package com.dalmetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        // Marquee scrolling in TextView runs only while focused, so reporting focus always keeps
        // it scrolling without real focus.
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean isFocused()
    {
        return true;
    }
}
