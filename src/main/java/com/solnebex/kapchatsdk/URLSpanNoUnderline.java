/*
 * Link span that keeps URLSpan's click handling and colouring but draws the link text without an
 * underline.
 */
package com.solnebex.kapchatsdk;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
