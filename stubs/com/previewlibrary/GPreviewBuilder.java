// Stand-in for ZoomPreviewPicture's GPreviewBuilder: opens a full-screen pager of the given pictures
// at the chosen index (a DialogFragment instead of the library's activity), loaded through the
// ZoomMediaLoader loader, zoomable when scaling is on, with page dots; a tap (or, with drag on, a
// downward fling) closes it.
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.github.chrisbanes.photoview.PhotoView;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import java.util.ArrayList;
import java.util.List;

public final class GPreviewBuilder {
    public enum IndicatorType { Dot, Number }

    private final FragmentManager fm;
    private final Bundle args = new Bundle();

    private GPreviewBuilder(FragmentManager fm) { this.fm = fm; }

    public static GPreviewBuilder from(Activity activity) { return new GPreviewBuilder(((FragmentActivity) activity).getSupportFragmentManager()); }
    public static GPreviewBuilder from(Fragment fragment) { return new GPreviewBuilder(fragment.getChildFragmentManager()); }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) { args.putParcelableArrayList("data", new ArrayList<>(data)); return this; }
    public GPreviewBuilder setCurrentIndex(int index) { args.putInt("index", index); return this; }
    public GPreviewBuilder setType(IndicatorType type) { args.putBoolean("dots", type == IndicatorType.Dot); return this; }
    public GPreviewBuilder setSingleFling(boolean singleFling) { args.putBoolean("fling", singleFling); return this; }
    public GPreviewBuilder setDrag(boolean drag) { args.putBoolean("drag", drag); return this; }
    public GPreviewBuilder setIsScale(boolean scale) { args.putBoolean("noScale", !scale); return this; }
    public GPreviewBuilder setFullscreen(boolean fullscreen) { args.putBoolean("fullscreen", fullscreen); return this; }

    public void start() {
        PreviewDialog d = new PreviewDialog();
        d.setArguments(args);
        d.show(fm, "GPreview");
    }

    public static class PreviewDialog extends DialogFragment {
        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog d = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar);
            Window w = d.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                if (requireArguments().getBoolean("fullscreen", true)) w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            return d;
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle a = requireArguments();
            List<IThumbViewInfo> data = a.getParcelableArrayList("data");
            if (data == null) data = new ArrayList<>();
            final List<IThumbViewInfo> items = data;
            FrameLayout root = new FrameLayout(requireContext());
            ViewPager pager = new ViewPager(requireContext());
            root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout dots = new LinearLayout(requireContext());
            FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            float density = getResources().getDisplayMetrics().density;
            dlp.bottomMargin = Math.round(24 * density);
            root.addView(dots, dlp);
            boolean showDots = a.getBoolean("dots", true);
            TextView number = new TextView(requireContext());
            number.setTextColor(Color.WHITE);
            if (items.size() > 1) {
                if (showDots) {
                    for (int i = 0; i < items.size(); i++) {
                        View dot = new View(requireContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(7 * density), Math.round(7 * density));
                        lp.leftMargin = lp.rightMargin = Math.round(4 * density);
                        dots.addView(dot, lp);
                    }
                } else {
                    dots.addView(number);
                }
            }
            final boolean scale = !a.getBoolean("noScale", false);
            final GestureDetector fling = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (e1 != null && e2.getY() - e1.getY() > 200 * density && Math.abs(vy) > Math.abs(vx)) { dismiss(); return true; }
                    return false;
                }
            });
            final boolean drag = a.getBoolean("drag", false) || a.getBoolean("fling", false);
            pager.setAdapter(new PagerAdapter() {
                @Override public int getCount() { return items.size(); }
                @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
                @Override public Object instantiateItem(ViewGroup c, int position) {
                    ImageView iv = scale ? new PhotoView(requireContext()) : new ImageView(requireContext());
                    if (!scale) iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    iv.setOnClickListener(v -> dismiss());
                    // With drag on, only a downward fling of more than 200 dp closes the pager,
                    // and the picture does not follow the finger; the library lets the picture be
                    // dragged down with the finger and fades the background as it goes.
                    if (drag) iv.setOnTouchListener((v, e) -> fling.onTouchEvent(e) && false);
                    // Only getUrl is read from each item; getBounds and getVideoUrl go unused
                    // here, so there is no zoom from the thumbnail and no video, unlike the
                    // library, which animates from those bounds and can play the video URL.
                    String url = items.get(position).getUrl();
                    IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
                    if (loader != null && url != null) {
                        MySimpleTarget target = new MySimpleTarget() {
                            @Override public void onResourceReady() { }
                            @Override public void onLoadFailed(Drawable errorDrawable) { if (errorDrawable != null) iv.setImageDrawable(errorDrawable); }
                        };
                        if (url.toLowerCase().endsWith(".gif")) loader.displayGifImage(PreviewDialog.this, url, iv, target);
                        else loader.displayImage(PreviewDialog.this, url, iv, target);
                    }
                    c.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return iv;
                }
                @Override public void destroyItem(ViewGroup c, int position, Object object) { c.removeView((View) object); }
            });
            ViewPager.SimpleOnPageChangeListener marker = new ViewPager.SimpleOnPageChangeListener() {
                @Override public void onPageSelected(int position) {
                    number.setText((position + 1) + "/" + items.size());
                    for (int i = 0; showDots && i < dots.getChildCount(); i++) {
                        GradientDrawable g = new GradientDrawable();
                        g.setShape(GradientDrawable.OVAL);
                        g.setColor(i == position ? Color.WHITE : 0x66FFFFFF);
                        dots.getChildAt(i).setBackground(g);
                    }
                }
            };
            pager.addOnPageChangeListener(marker);
            int index = Math.max(0, Math.min(a.getInt("index", 0), Math.max(0, items.size() - 1)));
            pager.setCurrentItem(index, false);
            marker.onPageSelected(index);
            return root;
        }

        @Override public void onStop() {
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) loader.onStop(this);
            super.onStop();
        }
    }
}
