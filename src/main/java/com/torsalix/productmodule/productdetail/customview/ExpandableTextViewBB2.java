/*
 * Text view that shows a shortened form of long text with a trailing More marker and switches
 * between short and full text when tapped. Every setText call stores the full text, rebuilds the
 * shortened copy and displays whichever form the trim flag selects. Changing the trim length
 * rebuilds the copy the same way. The trim length comes from the trim_length attribute and
 * defaults to 120 characters.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.productmodule.R;

public class ExpandableTextViewBB2 extends AppCompatTextView {

    private static final String ELLIPSIS = "... More";
    private static final int DEFAULT_TRIM_LENGTH = 120;

    /**
     * True shows the trimmed form; each tap flips it, and the setting is kept when new text
     * arrives.
     */
    private boolean trim = true;
    private CharSequence originalText;
    private CharSequence trimmedText;
    private int trimLength;
    private TextView.BufferType bufferType;


    public ExpandableTextViewBB2(Context context) {
        this(context, null);
        setIncludeFontPadding(false);
    }

    public ExpandableTextViewBB2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewBB2);
        this.trimLength = typedArray.getInt(R.styleable.ExpandableTextViewBB2_trim_length, DEFAULT_TRIM_LENGTH);
        typedArray.recycle();
        trimmedText = getTrimmedText(originalText);
        setText();

        //Sets expandable functionality to text views
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                trim = !trim;
                setText();
            }
        });
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    /*
     * Trims the string to @param trimLength
     */
    private CharSequence getTrimmedText(CharSequence text) {
        // Text of trimLength characters or fewer is returned unchanged, so short text never gets
        // the marker and tapping changes nothing visible.
        if (originalText != null && originalText.length() > trimLength) {
            CustomTypefaceSpanBB2 myCustomTypefaceSpanMain;
            final Typeface customFont = FontHelperBB2.getTypeface(getContext(), 0);
            // Keeps trimLength + 1 characters and appends the 8-character marker. With a trim
            // length of 120 and 200 characters of text, the result is 121 characters of text plus
            // the marker, 129 in all. The text part gets the regular typeface and the marker is
            // sized 12 dp, which is why both spans split at length minus 8.
            CharSequence spannableString = new SpannableStringBuilder(originalText, 0, trimLength + 1).append(ELLIPSIS);
            myCustomTypefaceSpanMain = new CustomTypefaceSpanBB2("", customFont);
            ((SpannableStringBuilder) spannableString).setSpan(myCustomTypefaceSpanMain, 0, spannableString.length() - 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((SpannableStringBuilder) spannableString).setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 8, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return originalText;
        }
    }

    private void setText() {
        super.setText(getDisplayableText(), bufferType);
    }

    /**
     * The buffer type is remembered so that taps, which redisplay through the private setText,
     * keep the type the caller asked for.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    /**
     * Changing the length re-trims and redisplays the current text immediately.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }
}
