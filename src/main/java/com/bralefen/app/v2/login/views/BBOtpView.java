/*
 * Shows a six-box one-time-code entry, one character per box, and reports the joined code to an
 * OTPListener as the user types. init runs from onFinishInflate: it inflates the layout, finds the
 * six boxes and gives each its own GenericTextWatcher plus this class as key listener. The watcher
 * moves focus forward or back and calls sendOtpCallBack, which rebuilds the otp field from all
 * boxes, tells the listener whether all six characters are there, and retints the box underlines.
 * Key releases tell the listener that input is manual, and delete on an empty box moves focus to
 * the box before it.
 */
package com.bralefen.app.v2.login.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bralefen.app.R;

public class BBOtpView extends LinearLayout implements View.OnKeyListener {
    /**
     * Box ids in entry order; clearAll, setOtpViewEnabled and setOtpText index into it, so
     * setOtpText puts character i of the code into the box at index i.
     */
    private static int[] OTPResourceIds = new int[]{R.id.otp_digit_1, R.id.otp_digit_2, R.id.otp_digit_3,
            R.id.otp_digit_4, R.id.otp_digit_5, R.id.otp_digit_6};
    /**
     * Tint codes passed to changeLineColor; getLineColor gives OTP_INVALID its own color and every
     * other code color_c9d4.
     */
    private static final int OTP_VALID = 1;
    private static final int OTP_INCOMPLETE = 2;
    private static final int OTP_INVALID = 3;
    private EditText otpEdit1, otpEdit2, otpEdit3, otpEdit4, otpEdit5, otpEdit6;
    private TextView txtOtpInvalidErrorMsg;
    /**
     * Length the joined code must have for sendOtpCallBack to report it as complete; also the loop
     * bound in setOtpViewEnabled, so it must not exceed the six ids in OTPResourceIds.
     */
    private int OTP_LIMIT = 6;
    /**
     * Last code built by sendOtpCallBack; it stays null until a listener is set and text changes,
     * since it is only assigned inside the listener check.
     */
    private String otp;
    private OTPListener mOTPListener;

    /**
     * Receives the code on each change; loginViaOtp is true only when the code has exactly
     * OTP_LIMIT characters. The second method is called on every key release in any box.
     */
    public interface OTPListener {
        void onOtpSubmission(String otp, boolean loginViaOtp);

        void onUnRegisterReceiverWhenManuallyEnterOtp();
    }

    /**
     * None of the constructors calls init; the boxes are wired only in onFinishInflate, so the
     * view is set up when inflated from an XML layout.
     */
    public BBOtpView(Context context) {
        super(context);
    }

    public BBOtpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BBOtpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BBOtpView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * removeAllViews drops any existing children, and the layout is inflated without attaching and
     * then added, so it becomes the single child of this vertical layout. The error text is looked
     * up only when an inflater was obtained, which is why other methods null-check it.
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.otp_view_verification_layout, this, false);
            addView(view);
            txtOtpInvalidErrorMsg = (TextView) findViewById(R.id.txtOtpInvalidErrorMsg);
        }
        otpEdit1 = (EditText) findViewById(R.id.otp_digit_1);
        otpEdit2 = (EditText) findViewById(R.id.otp_digit_2);
        otpEdit3 = (EditText) findViewById(R.id.otp_digit_3);
        otpEdit4 = (EditText) findViewById(R.id.otp_digit_4);
        otpEdit5 = (EditText) findViewById(R.id.otp_digit_5);
        otpEdit6 = (EditText) findViewById(R.id.otp_digit_6);
        // Each box gets its own watcher so afterTextChanged knows which box changed, while one key
        // listener serves all six and tells them apart by view id.
        otpEdit1.addTextChangedListener(new GenericTextWatcher(otpEdit1));
        otpEdit2.addTextChangedListener(new GenericTextWatcher(otpEdit2));
        otpEdit3.addTextChangedListener(new GenericTextWatcher(otpEdit3));
        otpEdit4.addTextChangedListener(new GenericTextWatcher(otpEdit4));
        otpEdit5.addTextChangedListener(new GenericTextWatcher(otpEdit5));
        otpEdit6.addTextChangedListener(new GenericTextWatcher(otpEdit6));
        otpEdit1.setOnKeyListener(this);
        otpEdit2.setOnKeyListener(this);
        otpEdit3.setOnKeyListener(this);
        otpEdit4.setOnKeyListener(this);
        otpEdit5.setOnKeyListener(this);
        otpEdit6.setOnKeyListener(this);
        hideOtpInvalidErrorMsg();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled, so each key press is acted on once rather than also on key
        // down.
        final EditText editText = (EditText) v;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (mOTPListener != null)
                mOTPListener.onUnRegisterReceiverWhenManuallyEnterOtp();
            // Delete on an empty box consumes the key and moves focus one box back; for example
            // delete in an empty box 4 focuses box 3. Box 1 has no box before it, so it refocuses
            // itself. Delete on a box that still has text returns false and lets the EditText
            // remove the character, which then reaches the watcher.
            if ((keyCode == KeyEvent.KEYCODE_DEL)) {
                if (editText.getText().length() == 0) {
                    switch (v.getId()) {
                        case R.id.otp_digit_1:
                        case R.id.otp_digit_2:
                            otpEdit1.requestFocus();
                            break;

                        case R.id.otp_digit_3:
                            otpEdit2.requestFocus();
                            break;

                        case R.id.otp_digit_4:
                            otpEdit3.requestFocus();
                            break;

                        case R.id.otp_digit_5:
                            otpEdit4.requestFocus();
                            break;

                        case R.id.otp_digit_6:
                            otpEdit5.requestFocus();
                            break;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the six boxes in order; empty boxes add nothing, so boxes holding 1, 2, 3 with the
     * rest empty give "123".
     */
    private String getOtpText() {
        return otpEdit1.getText().toString() + otpEdit2.getText().toString()
                + otpEdit3.getText().toString() + otpEdit4.getText().toString()
                + otpEdit5.getText().toString() + otpEdit6.getText().toString();
    }

    /**
     * @param colorCode -> For which Color change the EditText outline in OTP screen.
     *                  Color code depends on conditions.
     */
    private void changeLineColor(final int colorCode) {
        // The color is resolved once and the same tint is applied to all six boxes.
        final int mColor = getLineColor(colorCode);
        for (final int resId : OTPResourceIds) {
            final ColorStateList colorStateList = ColorStateList.valueOf(mColor);
            final EditText editText = (EditText) findViewById(resId);
            ViewCompat.setBackgroundTintList(editText, colorStateList);
        }
    }

    private int getLineColor(int colorCode) {
        if (colorCode == OTP_VALID)
            return ContextCompat.getColor(getContext(), R.color.color_c9d4);
        else if (colorCode == OTP_INVALID)
            return ContextCompat.getColor(getContext(), R.color.color_ea40);
        return ContextCompat.getColor(getContext(), R.color.color_c9d4);
    }

    /**
     * sendOtpCallBack never uses OTP_INVALID, so this is the only path to the invalid color, and
     * the next callback replaces it.
     */
    public void changeLineColorForWrongOtp() {
        changeLineColor(OTP_INVALID);
    }

    /**
     * Handles text changes for the one box held in currentEditText; only afterTextChanged acts,
     * the other two callbacks just print to standard output.
     */
    public class GenericTextWatcher implements TextWatcher {
        public EditText currentEditText;

        public GenericTextWatcher(EditText editText) {
            this.currentEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isTextEntryCompleted = false;
            EditText nextEdit = null;
            EditText previousEdit = null;
            // For the changed box, picks the box after it, the box before it, and whether the
            // other five boxes each hold exactly one character; box 1 has no previous box and box
            // 6 no next box, so those stay null.
            switch (currentEditText.getId()) {
                case R.id.otp_digit_1:
                    nextEdit = otpEdit2;
                    isTextEntryCompleted = otpEdit2.getText().length() == 1 && otpEdit3.getText().length() == 1 &&
                            otpEdit4.getText().length() == 1 && otpEdit5.getText().length() == 1 && otpEdit6.getText().length() == 1;
                    break;

                case R.id.otp_digit_2:
                    nextEdit = otpEdit3;
                    previousEdit = otpEdit1;
                    isTextEntryCompleted = otpEdit1.getText().length() == 1 && otpEdit3.getText().length() == 1 &&
                            otpEdit4.getText().length() == 1 && otpEdit5.getText().length() == 1 && otpEdit6.getText().length() == 1;
                    break;

                case R.id.otp_digit_3:
                    nextEdit = otpEdit4;
                    previousEdit = otpEdit2;
                    isTextEntryCompleted = otpEdit1.getText().length() == 1 && otpEdit2.getText().length() == 1 &&
                            otpEdit4.getText().length() == 1 && otpEdit5.getText().length() == 1 && otpEdit6.getText().length() == 1;
                    break;
                case R.id.otp_digit_4:
                    nextEdit = otpEdit5;
                    previousEdit = otpEdit3;
                    isTextEntryCompleted = otpEdit1.getText().length() == 1 && otpEdit2.getText().length() == 1 &&
                            otpEdit3.getText().length() == 1 && otpEdit5.getText().length() == 1 && otpEdit6.getText().length() == 1;
                    break;
                case R.id.otp_digit_5:
                    nextEdit = otpEdit6;
                    previousEdit = otpEdit4;
                    isTextEntryCompleted = otpEdit1.getText().length() == 1 && otpEdit2.getText().length() == 1 &&
                            otpEdit3.getText().length() == 1 && otpEdit4.getText().length() == 1 && otpEdit6.getText().length() == 1;
                    break;
                case R.id.otp_digit_6:
                    previousEdit = otpEdit5;
                    isTextEntryCompleted = otpEdit1.getText().length() == 1 && otpEdit2.getText().length() == 1 &&
                            otpEdit3.getText().length() == 1 && otpEdit4.getText().length() == 1 && otpEdit5.getText().length() == 1;
                    break;
            }

            // An emptied box moves focus back and reports the shorter code; in box 1 previousEdit
            // is null, so moveToPreviousEdit returns without a callback.
            if (s.length() < 1) {
                moveToPreviousEdit(previousEdit);
            } else {
                // With the other five full, any text here completes the code, so it is reported
                // without moving focus. For example typing into box 4 while boxes 1-3, 5 and 6
                // each hold one digit sends the six-character code with loginViaOtp true.
                if (isTextEntryCompleted) {
                    sendOtpCallBack();
                } else if (nextEdit != null) {
                    if (nextEdit.getText().length() == 0)
                        moveToNextEdit(nextEdit);
                    else
                        stayOnCurrentEdit(currentEditText);
                }
            }
        }
    }

    /**
     * Precondition: the box holds at least one character, which afterTextChanged ensures, since
     * substring(0, 1) throws on empty text.
     */
    private void stayOnCurrentEdit(EditText currentEditText) {
        if (currentEditText == null)
            return;
        String mEntry = currentEditText.getText().toString().substring(0, 1);
        // setText re-enters this box's afterTextChanged; on that pass the text is one character
        // long, so no second setText happens and the recursion stops, though the listener receives
        // a callback from each pass.
        if (currentEditText.getText().length() > 1)
            currentEditText.setText(mEntry);
        currentEditText.setSelection(currentEditText.getText().length());
        sendOtpCallBack();
    }

    private void moveToPreviousEdit(EditText previousEdit) {
        if (previousEdit == null)
            return;
        // The cursor goes to the end of the previous box before it takes focus, so a following
        // delete removes its character.
        previousEdit.setSelection(previousEdit.getText().length());
        previousEdit.requestFocus();
        sendOtpCallBack();
    }

    private void moveToNextEdit(EditText nextEdit) {
        if (nextEdit == null)
            return;
        nextEdit.requestFocus();
        sendOtpCallBack();
    }

    /**
     * Does nothing without a listener, so neither otp nor the tint changes until setOTPListener is
     * called.
     */
    private void sendOtpCallBack() {
        if (mOTPListener != null) {
            otp = getOtpText();
            final boolean isOtpValid = !TextUtils.isEmpty(otp);
            // Complete only for a non-empty code of exactly OTP_LIMIT characters; boxes 1, 2, 3
            // filled give "123", length 3, so loginViaOtp is false.
            final boolean isOtpSentFull = isOtpValid && otp.length() == OTP_LIMIT;
            // The error message is hidden while the code is incomplete but left as is for a full
            // code, so a message set by setTxtOtpInvalidErrorMsg stays until the code becomes
            // shorter.
            if (!isOtpSentFull)
                hideOtpInvalidErrorMsg();
            mOTPListener.onOtpSubmission(otp, isOtpSentFull);
            // The tint is reset on every callback, replacing any invalid color; OTP_INCOMPLETE and
            // OTP_VALID resolve to the same color in getLineColor.
            final int colorCode = isOtpSentFull ? OTP_VALID : OTP_INCOMPLETE;
            changeLineColor(colorCode);
        }
    }

    public void setOTPListener(OTPListener listener) {
        this.mOTPListener = listener;
    }

    /**
     * Resets the tint and empties every box; each setText fires that box's watcher, which may move
     * focus back and call the listener, and focus ends on box 1.
     */
    public void clearAll() {
        for (int resId : OTPResourceIds) {
            final ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_c9d4));
            final EditText editText = (EditText) findViewById(resId);
            ViewCompat.setBackgroundTintList(editText, colorStateList);
            editText.setText("");
            if (otpEdit1 != null) otpEdit1.requestFocus();
        }
    }

    public void setOtpViewEnabled(boolean isEnabled) {
        for (int i = 0; i < OTP_LIMIT; ++i) {
            EditText editText = (EditText) findViewById(OTPResourceIds[i]);
            editText.setEnabled(isEnabled);
        }
    }

    /**
     * Fills the boxes only when the code has exactly six characters, one per box in OTPResourceIds
     * order; any other input changes no box, but focus still moves to box 6.
     */
    public void setOtpText(String otpText) {

        // Starting from empty boxes, each setText runs that box's watcher: boxes 1-5 find the next
        // box empty and move focus forward, and box 6 finds the other five full and sends the
        // complete code.
        if (!TextUtils.isEmpty(otpText) && (otpText.length() == 6)) {
            for (int i = 0; i < otpText.length(); i++) {
                EditText editText = (EditText) findViewById(OTPResourceIds[i]);
                editText.setText(String.valueOf(otpText.charAt(i)));
            }
        }
        otpEdit6.requestFocus();
    }


    /**
     * INVISIBLE keeps the message's space in the layout, unlike the GONE used in
     * setTxtOtpInvalidErrorMsg.
     */
    public void hideOtpInvalidErrorMsg() {
        if (txtOtpInvalidErrorMsg != null) {
            txtOtpInvalidErrorMsg.setVisibility(INVISIBLE);
            txtOtpInvalidErrorMsg.setText("");
        }
    }


    /**
     * An empty argument is replaced by the please_enter_valid_otp string; the GONE branch is
     * reached only if that string is empty too. Does nothing if the message view was not found in
     * init.
     */
    public void setTxtOtpInvalidErrorMsg(@NonNull String txtOtpInvalidErrorMsg) {
        if (this.txtOtpInvalidErrorMsg != null) {
            if (TextUtils.isEmpty(txtOtpInvalidErrorMsg))
                txtOtpInvalidErrorMsg = getContext().getString(R.string.please_enter_valid_otp);
            if (!TextUtils.isEmpty(txtOtpInvalidErrorMsg)) {
                this.txtOtpInvalidErrorMsg.setVisibility(VISIBLE);
                this.txtOtpInvalidErrorMsg.setText(txtOtpInvalidErrorMsg);
            } else {
                this.txtOtpInvalidErrorMsg.setVisibility(GONE);
                this.txtOtpInvalidErrorMsg.setText("");
            }
        }
    }

    /**
     * Returns the code from the last sendOtpCallBack, not the current box contents; null before
     * the first callback.
     */
    public String getOtp() {
        return otp;
    }

}
