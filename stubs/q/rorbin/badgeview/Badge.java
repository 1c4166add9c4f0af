// Stand-in for BadgeView's Badge interface (q.rorbin.badgeview).
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeTextColor(int color);

    Badge setBadgeGravity(int gravity);

    /** A positive number shows it, zero hides the badge. */
    Badge setBadgeNumber(int number);

    Badge setBadgeBackgroundColor(int color);

    void hide(boolean animate);
}
