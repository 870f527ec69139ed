/*
 * EditText that reports a released Back key to a Callback before the input method sees it, so a
 * screen can react when the user dismisses the keyboard while editing.
 */
package com.torsalix.productmodule.util.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextWithBackCallback extends AppCompatEditText {

    public EditTextWithBackCallback(Context context) {
        super(context);
    }

    public EditTextWithBackCallback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithBackCallback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface Callback{
        void backPressed(EditTextWithBackCallback editTextWithBackCallback);
    }

    /**
     * Public, and also set through setCallback; when it is null, nobody is notified.
     */
    public Callback callback;


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release (ACTION_UP) counts, so one press notifies once rather than on both down
        // and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (callback != null) {
                callback.backPressed(this);
            }
            // Returning false leaves the key unconsumed, so it still reaches the input method and
            // normal Back handling.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
