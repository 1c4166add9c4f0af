// Stand-in for BadgeView's Badge interface (q.rorbin.badgeview), shrunk member names.
package q.rorbin.badgeview;

public interface Badge {
    /** setBadgeTextColor */
    Badge a(int color);

    /** setBadgeGravity */
    Badge b(int gravity);

    /** setBadgeNumber: a positive number shows it, zero hides the badge. */
    Badge c(int number);

    /** setBadgeBackgroundColor */
    Badge d(int color);

    /** hide */
    void e(boolean animate);
}
