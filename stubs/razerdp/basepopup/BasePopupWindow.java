// Stand-in for BasePopup 2.x BasePopupWindow: a PopupWindow holding the subclass's content view
// (made on first use by onCreateContentView) over a dimmed backdrop; shown below an anchor (or in
// the middle of the screen), with the subclass's show and dismiss animations. A tap on the
// backdrop dismisses it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    /**
     * Lacks onBeforeDismiss; the library's listener has it, and a false answer there keeps the
     * popup open.
     */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener { }

    private final Context mContext;
    private View mContentView;
    private FrameLayout mRoot;
    private PopupWindow mPopup;
    private int mGravity = Gravity.NO_GRAVITY;
    private boolean mAlignBackground;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private OnDismissListener mOnDismissListener;
    private boolean mDismissing;

    public BasePopupWindow(Context context) { mContext = context; }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() { return null; }
    protected Animation onCreateDismissAnimation() { return null; }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public Context getPopupContext() { return mContext; }

    public View getContentView() {
        if (mContentView == null) mContentView = onCreateContentView();
        return mContentView;
    }

    public int getWidth() { return mWidth; }
    public void setWidth(int width) { mWidth = width; }

    public BasePopupWindow setPopupGravity(int gravity) { mGravity = gravity; return this; }
    /** With an anchor, the backdrop starts below the anchor instead of covering it. */
    public BasePopupWindow setAlignBackground(boolean align) { mAlignBackground = align; return this; }
    public BasePopupWindow setOnDismissListener(OnDismissListener listener) { mOnDismissListener = listener; return this; }

    public boolean isShowing() { return mPopup != null && mPopup.isShowing(); }

    public void showPopupWindow() { showPopupWindow(null); }

    public void showPopupWindow(View anchorView) {
        if (isShowing()) return;
        View content = getContentView();
        if (mRoot == null) {
            mRoot = new FrameLayout(mContext);
            mRoot.setBackgroundColor(0x99000000);
            mRoot.setOnClickListener(v -> dismiss());
            content.setClickable(true);
        }
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        ViewGroup.LayoutParams clp = content.getLayoutParams();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth,
                clp != null && clp.height != ViewGroup.LayoutParams.MATCH_PARENT ? clp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = anchorView != null ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        mRoot.addView(content, lp);

        mPopup = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.setClippingEnabled(false);
        mPopup.setOnDismissListener(() -> {
            mDismissing = false;
            content.clearAnimation();
            mRoot.removeView(content);
            if (mOnDismissListener != null) mOnDismissListener.onDismiss();
        });
        View decor = decorView(anchorView);
        if (anchorView != null && (mGravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP) {
            int[] loc = new int[2];
            anchorView.getLocationOnScreen(loc);
            int below = loc[1] + anchorView.getHeight();
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            if (mAlignBackground) {
                mPopup.setHeight(Math.max(0, frame.bottom - below));
                mPopup.showAtLocation(decor, Gravity.TOP | Gravity.START, 0, below);
            } else {
                mRoot.setPadding(0, below, 0, 0);
                mPopup.showAtLocation(decor, Gravity.TOP | Gravity.START, 0, 0);
            }
        } else if (decor != null) {
            mPopup.showAtLocation(decor, Gravity.CENTER, 0, 0);
        }
        Animation show = onCreateShowAnimation();
        if (show != null) content.startAnimation(show);
    }

    private View decorView(View anchor) {
        if (anchor != null) return anchor.getRootView();
        Context c = mContext;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? ((Activity) c).getWindow().getDecorView() : null;
    }

    public void dismiss() {
        if (!isShowing() || mDismissing) return;
        Animation out = onCreateDismissAnimation();
        if (out == null) { mPopup.dismiss(); return; }
        mDismissing = true;
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation a) { }
            @Override public void onAnimationRepeat(Animation a) { }
            @Override public void onAnimationEnd(Animation a) { mRoot.post(() -> { if (mPopup.isShowing()) mPopup.dismiss(); }); }
        });
        mContentView.startAnimation(out);
    }
}
