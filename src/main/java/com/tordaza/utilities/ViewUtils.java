package com.tordaza.utilities;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

public final class ViewUtils {
    /**
     * True when the window exists and already has its decor view.
     */
    public static boolean isWindowValid(Window window) {
        return window != null && window.peekDecorView() != null;
    }

    /**
     * The view's text, else its content description, else "" (never null).
     */
    public static String getViewDescription(View view) {
        CharSequence description = null;
        if (view instanceof TextView) {
            description = ((TextView) view).getText();
        }
        if (description == null || description.length() == 0) {
            description = view.getContentDescription();
        }
        return description == null ? "" : description.toString();
    }
}
