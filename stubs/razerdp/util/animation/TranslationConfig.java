// Stand-in for BasePopup 2.x TranslationConfig: a slide in from, or out to, one edge (a full view's size).
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TranslationConfig {
    private float fromX, toX, fromY, toY;

    public TranslationConfig from(Direction... directions) {
        for (Direction d : directions) {
            switch (d) {
                case TOP: fromY = -1f; break;
                case BOTTOM: fromY = 1f; break;
                case LEFT: fromX = -1f; break;
                case RIGHT: fromX = 1f; break;
            }
        }
        return this;
    }

    public TranslationConfig to(Direction... directions) {
        for (Direction d : directions) {
            switch (d) {
                case TOP: toY = -1f; break;
                case BOTTOM: toY = 1f; break;
                case LEFT: toX = -1f; break;
                case RIGHT: toX = 1f; break;
            }
        }
        return this;
    }

    Animation build() {
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(300);
        a.setFillAfter(true);
        return a;
    }
}
