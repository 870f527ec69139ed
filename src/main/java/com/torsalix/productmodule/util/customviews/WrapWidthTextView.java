/*
 * A text view that, once laid out with at least one line, sets a fixed extra line spacing taken
 * from a dimension resource; measuring is left to the parent class. A private helper finds the
 * widest laid-out line and bounds that width by the view's min or max width.
 */
package com.torsalix.productmodule.util.customviews;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torsalix.productmodule.R;

public class WrapWidthTextView extends AppCompatTextView {

    private boolean hasMaxWidth;

    public WrapWidthTextView(Context context) {
        this(context, null);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes the widest line's width, then raises it to getMinWidth when a positive minimum is
     * larger. Otherwise it lowers it to getMaxWidth when a positive maximum is smaller. For lines
     * of 80 and 120 px with a min width of 150, the result is 150.
     */
    private float getMaxLineWidth(Layout layout) {
        int lineCount = layout.getLineCount();
        float maxWidth = 0.0f;
        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i);
            }
        }

        int minWidth = getMinWidth();
        if (minWidth > 0 && maxWidth < minWidth) {
            maxWidth = minWidth;

        } else {
            // Clamp to the view's max width, if one is set
            int maxWidth2 = getMaxWidth();
            if (maxWidth2 > 0 && maxWidth > maxWidth2) {
                maxWidth = maxWidth2;
            }
        }

        return maxWidth;
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout != null) {
            // Only a layout holding at least one line gets the extra spacing, added with
            // multiplier 1.
            int linesCount = layout.getLineCount();
            if (linesCount > 0) {
                setLineSpacing(getResources().getDimension(R.dimen.dimen_2), 1);
            }
        }
    }
}
