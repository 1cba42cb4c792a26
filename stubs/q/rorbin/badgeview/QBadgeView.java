// Stand-in for BadgeView QBadgeView: wraps the target in a frame and draws a red number badge over
// it at the chosen corner. The badge is measured to its target, so the frame is as large as the target.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number, gravity = Gravity.END | Gravity.TOP;
    private float offsetX, offsetY;

    public QBadgeView(Context context) {
        super(context);
        bg.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        offsetX = offsetY = DisplayUtil.dp2px(context, 1);
    }

    @Override public Badge bindTarget(View target) {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = (ViewGroup) target.getParent();
        // With no parent the badge stays unattached here; the library throws
        // IllegalStateException.
        if (parent == null) return this;
        if (parent.getTag() == QBadgeView.class) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return this;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout box = new FrameLayout(getContext());
        box.setTag(QBadgeView.class);
        parent.addView(box, index, lp);
        box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override public Badge setBadgeNumber(int n) { number = n; setVisibility(VISIBLE); invalidate(); return this; }
    @Override public Badge setBadgeGravity(int g) { gravity = g; invalidate(); return this; }
    @Override public Badge setGravityOffset(float x, float y, boolean dp) {
        offsetX = dp ? DisplayUtil.dp2px(getContext(), x) : x;
        offsetY = dp ? DisplayUtil.dp2px(getContext(), y) : y;
        invalidate();
        return this;
    }
    @Override public Badge setBadgeTextSize(float size, boolean sp) {
        text.setTextSize(sp ? size * getResources().getDisplayMetrics().scaledDensity : size);
        invalidate();
        return this;
    }
    @Override public Badge setBadgeBackgroundColor(int color) { bg.setColor(color); invalidate(); return this; }
    /**
     * Ignores animate and only clears the number; the library plays a burst animation when animate
     * is true.
     */
    @Override public void hide(boolean animate) { number = 0; invalidate(); }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        View target = getParent() instanceof ViewGroup && ((ViewGroup) getParent()).getTag() == QBadgeView.class
                ? ((ViewGroup) getParent()).getChildAt(0) : null;
        if (target == null || target == this) super.onMeasure(widthSpec, heightSpec);
        else setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());
    }

    @Override protected void onDraw(Canvas canvas) {
        if (number == 0) return;
        String s = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics m = text.getFontMetrics();
        float h = number < 0 ? DisplayUtil.dp2px(getContext(), 8) : (m.descent - m.ascent) + DisplayUtil.dp2px(getContext(), 2);
        float w = Math.max(h, text.measureText(s) + h / 2);
        int hg = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK, vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left = hg == Gravity.LEFT ? offsetX : hg == Gravity.RIGHT ? getWidth() - offsetX - w : (getWidth() - w) / 2;
        float top = vg == Gravity.TOP ? offsetY : vg == Gravity.BOTTOM ? getHeight() - offsetY - h : (getHeight() - h) / 2;
        RectF r = new RectF(left, top, left + w, top + h);
        canvas.drawRoundRect(r, h / 2, h / 2, bg);
        if (!s.isEmpty()) canvas.drawText(s, r.centerX(), r.centerY() - (m.ascent + m.descent) / 2, text);
    }
}
