package com.dalmetec.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import app.recommend.star.Star;

import java.util.ArrayList;
import java.util.Random;

/**
 * Draws stars that fall and spin, driven by a repeating animator; movement uses measured wall
 * time, not the animator's fraction.
 */
public class StarView extends View {
    public ArrayList<Star> stars;//小星星数组
    public Matrix matrix;
    public int starCount = 0;
    public ValueAnimator animator;

    public long startTime;
    public long lastUpdateTime;
    public Context context;

    public int[] currentStarIds;
    public int[] defaultStarIds = {2131231066, 2131231067, 2131231068, 2131231069, 2131231070, 2131231071,
            2131231072, 2131231073, 2131231074, 2131231075, 2131231076, 2131231077, 2131231078, 2131231079,
            2131231080, 2131231081, 2131231082, 2131231083, 2131231084, 2131231085, 2131231086, 2131231087};
    public int[] altStarIds = {2131230930, 2131230926, 2131230927, 2131230928, 2131230929, 2131230931,
            2131230932, 2131230933, 2131230934, 2131230933, 2131230934, 2131230935, 2131230936};
    public int[] smallStarIds = {2131230937, 2131230938, 2131230939};

    public StarView(Context context,
                    AttributeSet set) {
        super(context, set);
        stars = new ArrayList<>();
        matrix = new Matrix();
        setup(context);
    }

    public final void setup(Context context) {
        this.context = context;
        // nextInt(3) yields 0, 1 or 2, so each of the three id sets is equally likely.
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
        // With infinite repeat, the 500 ms duration only sets the cycle length; each frame
        // computes its own elapsed time.
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator v) {
                long currentTime = System.currentTimeMillis();
                // Elapsed time is in seconds, so speed is pixels per second: a 16 ms frame at
                // speed 300 moves 4.8 px.
                float elapsedTime = (float) (currentTime - lastUpdateTime) / 1000.0f;
                lastUpdateTime = currentTime;

                for (int i = 0; i < starCount; i++) {
                    Star star = stars.get(i);
                    //update y coordinate
                    if (!star.stopped) {
                        star.y += (elapsedTime * star.speed);
                        if (star.y > getHeight()) {
                            // A star that passes the bottom restarts one star-height above the
                            // top, so it enters from off-screen.
                            star.y = 0 - star.height;
                        }
                    }
                    // update rotate value
                    star.rotation += star.rotationSpeed * elapsedTime;
                }

                invalidate();
            }
        });
    }

    public boolean isAnimating() {
        // release() sets animator to null, so this checks before asking it.
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    public void addStars(int paramInt) {
        // The limit is checked before adding, so a single call can take the count past 100.
        if (starCount > 100) {
            return;
        }

        for (int i = 0; i < paramInt; i++) {
            try {
                // Ids cycle by index: with 13 ids, the fourteenth star (i = 13) uses index 0.
                stars.add(Star.create(getWidth(), currentStarIds[i % currentStarIds.length], context));
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        starCount = stars.size();
    }

    public int getStarNums()
    {
        return this.starCount;
    }

    public void release()
    {
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.removeAllUpdateListeners();
        animator = null;
    }

    @Override
    public void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        try {
            for (int i = 0; i < this.starCount; i++) {
                Star star = this.stars.get(i);
                // These three steps rotate about the bitmap's centre: move the centre to the
                // origin, rotate, then move back and offset by x, y.
                this.matrix.setTranslate(-star.width / 2, -star.height / 2);
                this.matrix.postRotate(star.rotation);
                this.matrix.postTranslate(star.width / 2 + star.x, star.height / 2 + star.y);
                paramCanvas.drawBitmap(star.bitmap, this.matrix, null);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        this.stars.clear();
        this.starCount = 0;
        addStars(0);
        animator.cancel();
        // Both timestamps are reset so the first frame does not count the time spent stopped.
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
        lastUpdateTime = startTime = System.currentTimeMillis();
        if (!animator.isRunning()) {
            animator.start();
        }
    }
}
