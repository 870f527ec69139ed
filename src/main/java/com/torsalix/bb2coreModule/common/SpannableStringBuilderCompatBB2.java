/*
 * SpannableStringBuilder subclass whose editing overrides return this, typed as
 * SpannableStringBuilderCompatBB2. Each override calls the superclass method to do the edit and
 * then returns the same instance. Chained calls such as append(a).append(b) therefore keep the
 * subclass type without casting. The constructors simply delegate to the matching superclass
 * constructors.
 */
package com.torsalix.bb2coreModule.common;

import android.text.SpannableStringBuilder;

public class SpannableStringBuilderCompatBB2 extends SpannableStringBuilder {
    public SpannableStringBuilderCompatBB2() {
        super();
    }

    public SpannableStringBuilderCompatBB2(CharSequence text) {
        super(text);
    }

    public SpannableStringBuilderCompatBB2(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    /**
     * The return type is narrowed from SpannableStringBuilder. The superclass result is dropped
     * because it is this same builder.
     */
    @Override
    public SpannableStringBuilderCompatBB2 insert(int where, CharSequence tb, int start, int end) {
        super.insert(where, tb, start, end);
        return this;
    }

    @Override
    public SpannableStringBuilderCompatBB2 replace(int start, int end, CharSequence tb) {
        super.replace(start, end, tb);
        return this;
    }

    @Override
    public SpannableStringBuilderCompatBB2 replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        super.replace(start, end, tb, tbstart, tbend);
        return this;
    }

    @Override
    public SpannableStringBuilderCompatBB2 append(CharSequence text, Object what, int flags) {
        super.append(text, what, flags);
        return this;
    }

    @Override
    public SpannableStringBuilderCompatBB2 append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Override
    public SpannableStringBuilderCompatBB2 append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        return this;
    }

    @Override
    public SpannableStringBuilderCompatBB2 append(char text) {
        super.append(text);
        return this;
    }
}
