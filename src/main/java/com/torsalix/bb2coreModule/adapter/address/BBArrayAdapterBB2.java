/*
 * Applies a set typeface and text colours to the rows an ArrayAdapter builds. getView and
 * getDropDownView both let the base adapter inflate or reuse the row, then pass it through style
 * with the colour for that kind of row. The typeface is the same for both kinds. A row whose root
 * view is not a TextView comes back unchanged.
 */
package com.torsalix.bb2coreModule.adapter.address;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * An array adapter whose rows, and drop-down rows, show their text in the given typeface and
 * colours.
 */
public class BBArrayAdapterBB2<T> extends ArrayAdapter<T> {

    private final Typeface typeface;
    private final int textColor;
    private final int dropDownTextColor;

    /**
     * resource is the row layout handed to ArrayAdapter, and items are the values it shows. The
     * typeface and both colours stay fixed for the adapter's life.
     */
    public BBArrayAdapterBB2(Activity activity, int resource, ArrayList<T> items, Typeface typeface,
                             int textColor, int dropDownTextColor) {
        super(activity, resource, items);
        this.typeface = typeface;
        this.textColor = textColor;
        this.dropDownTextColor = dropDownTextColor;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return style(super.getView(position, convertView, parent), textColor);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent), dropDownTextColor);
    }

    /**
     * Runs on every call, recycled rows included, so a reused convertView always ends up with this
     * adapter's typeface and colour rather than whatever it last showed.
     */
    private View style(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
            ((TextView) view).setTextColor(color);
        }
        return view;
    }
}
