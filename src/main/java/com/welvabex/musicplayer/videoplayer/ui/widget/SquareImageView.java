/*
 * Keeps an ImageView square by letting the normal measure run and then forcing the height to equal
 * the measured width.
 */
package com.welvabex.musicplayer.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For a 300x200 measurement the result is 300x300; the width always wins, even when the
        // height was larger.
        if (width != height) {
            setMeasuredDimension(width, width);
        }
    }
}
