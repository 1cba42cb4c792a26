package com.lorlezo.lib_model.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items for a WheelView: subclasses give the count and each item's text; getItem may be
 * overridden to draw an item with its own view.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Gravity of the default item text (DialogHelper's paper picker sets START). */
    private int textGravity = Gravity.CENTER;

    public int getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(textGravity);
        textView.setTextSize(16);
        textView.setText(getItemText(index));
        return textView;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    protected void notifyDataChangedEvent() {
        observable.notifyChanged();
    }
}
