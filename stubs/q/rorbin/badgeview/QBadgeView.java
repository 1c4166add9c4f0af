// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview): a small round number badge drawn over
// the view it is bound to, placed by its gravity.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        setVisibility(GONE);
    }

    /** The badge goes over target, inside it when it is a FrameLayout, else in a new one. */
    public Badge bindTarget(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this, match);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(target, match);
            holder.addView(this, match);
            parent.addView(holder, index, params);
        }
        return this;
    }

    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        text.setTextSize(isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics())
                : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        text.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        String label = label();
        setContentDescription(label);
        setVisibility(label == null ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored: the badge is cleared and taken out of its parent at once,
        // without the library's hide animation.
        setBadgeNumber(0);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private String label() {
        // A negative number hides the badge here, just as zero does, while the library draws a
        // small dot for it.
        if (number <= 0) {
            return null;
        }
        return number > 99 ? "99+" : String.valueOf(number);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = label();
        if (label == null) {
            return;
        }
        Paint.FontMetrics metrics = text.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        float padding = height / 4;
        float badgeHeight = height + padding;
        float badgeWidth = Math.max(badgeHeight, text.measureText(label) + 2 * padding);
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        float left;
        if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            left = 0;
        } else if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - badgeWidth) / 2;
        } else {
            left = getWidth() - badgeWidth;
        }
        float top;
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            top = getHeight() - badgeHeight;
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - badgeHeight) / 2;
        } else {
            top = 0;
        }
        RectF rect = new RectF(left, top, left + badgeWidth, top + badgeHeight);
        canvas.drawRoundRect(rect, badgeHeight / 2, badgeHeight / 2, background);
        canvas.drawText(label, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, text);
    }
}
