/*
 * Draws a field of falling, spinning star bitmaps. setup picks one of three drawable sets at
 * random and builds an endlessly repeating animator; each tick moves every star that is not
 * stopped down by its speed times the elapsed seconds, wraps it back above the top, advances its
 * rotation and redraws. onDraw then paints each star rotated about its own centre. addStars
 * creates Star objects from the chosen set, onSizeChanged clears them and restarts the animator,
 * and startAnimation, stopAnimation and release control the animator.
 */
package com.dalmetec.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import app.recommend.star.Star;

import com.welvabex.musicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.Random;

public class StarView extends View {
    public ArrayList<Star> stars;//小星星数组
    public Matrix matrix;
    /**
     * Mirrors stars.size() after addStars or onSizeChanged; both the animation tick and onDraw
     * loop up to this value rather than the list size.
     */
    public int starCount = 0;
    /**
     * Repeats forever at 500 ms per cycle; only its ticks matter, since movement uses wall-clock
     * time rather than the animated 0..1 value.
     */
    public ValueAnimator animator;

    public long startTime;
    /**
     * Wall-clock time of the previous tick, used to turn frame gaps into seconds.
     */
    public long lastUpdateTime;
    public Context context;

    /**
     * One of the three arrays below, chosen once in setup; addStars cycles through it.
     */
    public int[] currentStarIds;
    public int[] defaultStarIds = {R.drawable.star_01, R.drawable.star_02, R.drawable.star_03,
            R.drawable.star_04, R.drawable.star_05, R.drawable.star_06, R.drawable.star_07,
            R.drawable.star_08, R.drawable.star_09, R.drawable.star_10, R.drawable.star_11,
            R.drawable.star_12, R.drawable.star_13, R.drawable.star_14, R.drawable.star_15,
            R.drawable.star_16, R.drawable.star_17, R.drawable.star_18, R.drawable.star_19,
            R.drawable.star_20, R.drawable.star_21, R.drawable.star_22};
    public int[] altStarIds = {R.drawable.star_alt_05, R.drawable.star_alt_01,
            R.drawable.star_alt_02, R.drawable.star_alt_03, R.drawable.star_alt_04,
            R.drawable.star_alt_06, R.drawable.star_alt_07, R.drawable.star_alt_08,
            R.drawable.star_alt_09, R.drawable.star_alt_08, R.drawable.star_alt_09,
            R.drawable.star_alt_10, R.drawable.star_alt_11};
    public int[] smallStarIds = {R.drawable.star_small_01, R.drawable.star_small_02,
            R.drawable.star_small_03};

    /**
     * Only the (Context, AttributeSet) constructor exists, so the view is built from layout
     * inflation or with both arguments.
     */
    public StarView(Context context,
                    AttributeSet attrs) {
        super(context, attrs);
        stars = new ArrayList<>();
        matrix = new Matrix();
        setup(context);
    }

    public final void setup(Context context) {
        this.context = context;
        // nextInt(3) yields 0, 1 or 2, giving each of the three drawable sets an equal chance.
        int mod = new Random().nextInt(3);
        if (mod == 0) {
            currentStarIds = defaultStarIds;
        } else if (mod == 1) {
            currentStarIds = altStarIds;
        } else {
            currentStarIds = smallStarIds;
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currentTime = System.currentTimeMillis();
                // Milliseconds since the last tick become seconds, so star.speed and
                // star.rotationSpeed are per-second rates; a 16 ms gap with speed 200 moves a star
                // 3.2 pixels.
                float elapsedTime = (float) (currentTime - lastUpdateTime) / 1000.0f;
                lastUpdateTime = currentTime;

                for (int i = 0; i < starCount; i++) {
                    Star star = stars.get(i);
                    //update y coordinate
                    if (!star.stopped) {
                        star.y += (elapsedTime * star.speed);
                        // A star that passes the bottom edge restarts at -height, just above the
                        // top, so it slides back in from fully hidden.
                        if (star.y > getHeight()) {
                            star.y = 0 - star.height;
                        }
                    }
                    // update rotate value
                    star.rotation += star.rotationSpeed * elapsedTime;
                }

                // Requests onDraw so the new positions and rotations appear.
                invalidate();
            }
        });
    }

    /**
     * Returns false after release has nulled the animator, instead of failing.
     */
    public boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    public void addStars(int count) {
        // The limit is checked once before adding, so a call made at 100 stars or fewer adds all
        // count stars.
        if (starCount > 100) {
            return;
        }

        for (int i = 0; i < count; i++) {
            try {
                // Drawables are taken in turn and wrap around; with the three small drawables the
                // fourth star (i = 3) uses the first again.
                stars.add(Star.create(getWidth(), currentStarIds[i % currentStarIds.length], context));
            } catch (Throwable e) {
                // A failed Star.create is swallowed and that star is skipped, so fewer than count
                // stars may be added.
                e.getMessage();
            }
        }
        // Recounted from the list so skipped stars are not counted.
        starCount = stars.size();
    }

    public int getStarCount()
    {
        return this.starCount;
    }

    /**
     * After this the animator is null, and only isAnimating checks for that.
     */
    public void release()
    {
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.removeAllUpdateListeners();
        animator = null;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        try {
            for (int i = 0; i < this.starCount; i++) {
                Star star = this.stars.get(i);
                // The three steps rotate the bitmap about its centre: a 40 by 40 star at (100, 50)
                // is moved to centre on the origin, rotated, then moved so its centre lands at
                // (120, 70).
                this.matrix.setTranslate(-star.width / 2, -star.height / 2);
                this.matrix.postRotate(star.rotation);
                this.matrix.postTranslate(star.width / 2 + star.x, star.height / 2 + star.y);
                canvas.drawBitmap(star.bitmap, this.matrix, null);
            }
        } catch (Throwable e) {
            // Any drawing failure ends this frame's loop silently; remaining stars are drawn on
            // the next frame.
            e.getMessage();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stars depend on the view width, so they are discarded whenever the size changes.
        this.stars.clear();
        this.starCount = 0;
        addStars(0);
        animator.cancel();
        // Resetting lastUpdateTime makes the first tick after the restart measure from now, not
        // from an earlier tick.
        lastUpdateTime = startTime = System.currentTimeMillis();
        animator.start();
    }

    public void stopAnimation()
    {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public void startAnimation()
    {
        // Without this reset the first tick after a stop would move every star by the whole time
        // it was stopped.
        lastUpdateTime = startTime = System.currentTimeMillis();
        if (!animator.isRunning()) {
            animator.start();
        }
    }
}
