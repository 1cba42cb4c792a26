/*
 * Builds a bottom-anchored dialog entirely in code. The builder gathers a title, an alignment
 * flag, rows and a listener, and build creates the dialog and its whole view tree in one pass.
 * Rows are stacked in a white vertical LinearLayout inside a ScrollView, so long lists scroll. The
 * window is made transparent, full width and content height, and pinned to the bottom. Each row's
 * click handler captures its position and tag and reports them together with the sheet, so the
 * caller can dismiss it.
 */
package com.lorlezo.lib_model.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that rises from the bottom of the screen with a title and a list of rows (icon, title,
 * subtitle, an optional red dot); a tapped row is reported with its position and tag.
 */
public class BottomSheet extends Dialog {

    public BottomSheet(Context context) {
        super(context);
    }

    /**
     * position counts rows in the order addItem was called; the title header is not counted.
     */
    public interface OnSheetItemClickListener {
        void onClick(BottomSheet dialog, View itemView, int position, String tag);
    }

    public static class BottomListSheetBuilder {

        /**
         * Holder for one addItem call; an icon of 0 means the row has no icon.
         */
        private static class Item {
            int icon;
            String title;
            String subTitle;
            String tag;
            boolean bubble;
        }

        private final Context mContext;
        private String mTitle;
        private boolean mIsCenter;
        private final List<Item> mItems = new ArrayList<>();
        /**
         * Read inside the click handlers when a row is tapped, so a listener set after build still
         * reaches sheets already built by this builder.
         */
        private OnSheetItemClickListener mListener;

        public BottomListSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomListSheetBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public BottomListSheetBuilder setIsCenter(boolean isCenter) {
            mIsCenter = isCenter;
            return this;
        }

        public BottomListSheetBuilder addItem(int icon, String title, String subTitle, String tag, boolean bubble) {
            Item item = new Item();
            item.icon = icon;
            item.title = title;
            item.subTitle = subTitle;
            item.tag = tag;
            item.bubble = bubble;
            mItems.add(item);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public BottomSheet build() {
            final BottomSheet sheet = new BottomSheet(mContext);
            // Must come before setContentView, because requesting a window feature after content
            // has been added throws.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = mContext.getResources().getDisplayMetrics().density;
            // 16dp in pixels, e.g. 48px at density 3; rows use half of it as vertical padding.
            int pad = (int) (16 * density);
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            // A null or empty title adds no header.
            if (mTitle != null && !mTitle.isEmpty()) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setGravity(Gravity.CENTER);
                title.setPadding(pad, pad, pad, pad);
                list.addView(title);
            }
            for (int i = 0; i < mItems.size(); i++) {
                final Item item = mItems.get(i);
                final int position = i;
                LinearLayout row = new LinearLayout(mContext);
                // With mIsCenter the row's contents are centred horizontally; otherwise they
                // start-align.
                row.setGravity(Gravity.CENTER_VERTICAL | (mIsCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START));
                row.setPadding(pad, pad / 2, pad, pad / 2);
                // An icon of 0 adds no ImageView, so the texts move to the row's start.
                if (item.icon != 0) {
                    ImageView icon = new ImageView(mContext);
                    icon.setImageResource(item.icon);
                    row.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
                }
                LinearLayout texts = new LinearLayout(mContext);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(pad / 2, 0, pad / 2, 0);
                TextView title = new TextView(mContext);
                title.setText(item.title);
                title.setTextColor(Color.parseColor("#333333"));
                texts.addView(title);
                // The subtitle line appears only for a non-empty subtitle.
                if (item.subTitle != null && !item.subTitle.isEmpty()) {
                    TextView sub = new TextView(mContext);
                    sub.setText(item.subTitle);
                    sub.setTextColor(Color.parseColor("#999999"));
                    texts.addView(sub);
                }
                row.addView(texts);
                // bubble adds an 8dp red oval after the texts.
                if (item.bubble) {
                    View dot = new View(mContext);
                    GradientDrawable red = new GradientDrawable();
                    red.setShape(GradientDrawable.OVAL);
                    red.setColor(Color.RED);
                    dot.setBackground(red);
                    row.addView(dot, new LinearLayout.LayoutParams((int) (8 * density), (int) (8 * density)));
                }
                // position and item are final copies for this row, so each row reports its own
                // values rather than the loop's last ones.
                row.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClick(sheet, v, position, item.tag);
                    }
                });
                list.addView(row);
            }
            // The list sits in a ScrollView so rows beyond the screen height can still be reached.
            ScrollView scroll = new ScrollView(mContext);
            scroll.addView(list);
            sheet.setContentView(scroll);
            Window window = sheet.getWindow();
            if (window != null) {
                // A transparent window background, so only the white list shows and the default
                // dialog frame does not.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }
    }
}
