// Stand-in for PlayPauseView (com.freedom.lauzy.playpauseviewlib): a round button that draws a play
// triangle while paused and two pause bars while playing.
package com.freedom.lauzy.playpauseviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayPauseView extends View {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint button = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are fixed white and black and the layout's own attributes are never read, unlike
        // the library, which takes its colours and sizes from them.
        background.setColor(Color.WHITE);
        button.setColor(Color.BLACK);
        setClickable(true);
        setContentDescription("Play");
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Shows the play sign. */
    public void pause() {
        set(false);
    }

    /** Shows the pause sign. */
    public void play() {
        set(true);
    }

    /**
     * The sign changes at once, unlike the library, which animates between play and pause.
     */
    private void set(boolean playing) {
        this.playing = playing;
        setContentDescription(playing ? "Pause" : "Play");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, background);
        float s = r / 2;
        if (playing) {
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.25f, cy + s, button);
            canvas.drawRect(cx + s * 0.25f, cy - s, cx + s * 0.8f, cy + s, button);
        } else {
            path.reset();
            path.moveTo(cx - s * 0.6f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.6f, cy + s);
            path.close();
            canvas.drawPath(path, button);
        }
    }
}
