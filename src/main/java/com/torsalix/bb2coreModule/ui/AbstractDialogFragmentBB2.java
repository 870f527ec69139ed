/*
 * Base for the app's dialog fragments: it styles toolbar titles with the app font, hides the soft
 * keyboard, and shows long toasts in the middle of the screen. Each subclass must name its screen
 * through getScreenTag. It also accepts a performance trace through the instrumentation interface
 * and keeps it in a public field.
 */
package com.torsalix.bb2coreModule.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public abstract class AbstractDialogFragmentBB2 extends AppCompatDialogFragment implements TraceFieldInterface {
    /**
     * Set only by _nr_setTrace; nothing else in this class reads it.
     */
    public Trace _nr_trace;

    public abstract String getScreenTag();

    public SpannableString formatToolbarTitle(String title) {
        // The span covers every character, from 0 to the title's length, in the typeface that
        // FontHelperBB2 returns for style 0.
        SpannableString s = new SpannableString(title);
        Typeface externalFont = FontHelperBB2.getTypeface(getContext(), 0);
        s.setSpan(new CustomTypefaceSpanBB2(getContext(), externalFont), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    public void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        IBinder wtoken = view.getWindowToken();
        // A view not attached to a window has no token, and hiding the keyboard needs one, so
        // detached views are skipped.
        if (wtoken == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(wtoken, 0);
    }

    public void setTitle(String title, TextView titleView) {
        // A null view, or a null or empty title, leaves the view's current text unchanged.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(this.formatToolbarTitle(title));
        }
    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            _nr_trace = trace;
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
