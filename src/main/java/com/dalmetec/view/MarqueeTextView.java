/*
 * Reports itself as always focused, so TextView behaviour that depends on focus, such as marquee
 * scrolling, runs unfocused.
 */
package com.dalmetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isFocused()
    {
        return true;
    }
}
