/*
 * Feeds search-history strings into a flow layout, inflating one item view per entry, showing a
 * shortened label and reporting taps to an optional listener with the entry's position.
 */
package com.lorlezo.module_tiku_online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorlezo.module_tiku_online.R;
import com.lorlezo.module_tiku_online.widget.search.FlowAdapter;

public class SearchHistoryAdapter extends FlowAdapter<String> {


    private OnTextClickListener onTextClickListener;

    public interface OnTextClickListener {
        void onTextClick(int position, View textView);
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    @Override
    public View getView(ViewGroup parent, String data, int position) {
        // Inflated with no parent, so layout parameters declared on the item's root in XML are not
        // applied at this point.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, null);
        return view;
    }

    @Override
    public void initView(View view, String data, int position) {
        AppCompatTextView textView = view.findViewById(R.id.item_tv);
        // Length is tested on the trimmed text but the cut is made on the raw text. "
        // abcdefghijk" trims to 11 characters, so its first 10 raw characters "  abcdefgh" plus
        // "..." are shown.
        textView.setText(data.trim().length() > 10 ? data.subSequence(0, 10) + "..." : data);
        textView.setOnClickListener(v -> {
            if (onTextClickListener != null) {
                // Passes the whole item view, not the tapped text view. Taps made while no
                // listener is set are ignored.
                onTextClickListener.onTextClick(position, view);
            }

        });
    }
}
