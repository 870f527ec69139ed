package com.torsalix.bb2coreModule.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only ASCII characters of what is typed or pasted into a field.
 */
public class AsciiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c < 128) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        // null keeps the input as it is
        return changed ? kept : null;
    }
}
