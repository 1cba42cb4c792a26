// Stand-in for BasePopup 2.x AnimationHelper: builds the show and dismiss animations.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationHelper {
    public static AnimationBuilder asAnimation() { return new AnimationBuilder(); }

    public static class AnimationBuilder {
        private TranslationConfig translation;

        /**
         * Translation only; the library's builder also takes alpha, scale and rotation configs.
         */
        public AnimationBuilder withTranslation(TranslationConfig config) { translation = config; return this; }

        public Animation toShow() { return build(); }
        public Animation toDismiss() { return build(); }

        private Animation build() {
            AnimationSet set = new AnimationSet(true);
            if (translation != null) set.addAnimation(translation.build());
            set.setDuration(300);
            set.setFillAfter(true);
            return set;
        }
    }
}
