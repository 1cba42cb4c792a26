// Stand-in for BadgeView Badge: a number badge bound to a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);
    /** n > 0 shows n (99+ above 99), n < 0 shows a dot, 0 hides the badge. */
    Badge setBadgeNumber(int number);
    Badge setBadgeGravity(int gravity);
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
    Badge setBadgeTextSize(float size, boolean isSpValue);
    Badge setBadgeBackgroundColor(int color);
    void hide(boolean animate);
}
