/*
 * Shows a single text field for a one-time code and reports its trimmed text to an OTPListener on
 * every change. init runs from onFinishInflate: it inflates the layout and attaches a
 * GenericTextWatcher and this key listener to the field. The watcher calls sendOtpCallBack, which
 * stores the code, tells the listener whether it has four or six characters, and retints the
 * field's underline. Key releases tell the listener that the code is being typed by hand.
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

public class BBSingleLineOtpView extends LinearLayout implements View.OnKeyListener {
    private static final int OTP_VALID = 1;
    private static final int OTP_INCOMPLETE = 2;
    private static final int OTP_INVALID = 3;
    private EditText otpEditText;
    private TextView txtOtpInvalidErrorMsg;
    /**
     * Code lengths accepted as complete by sendOtpCallBack and setOtpText; both four and six
     * characters count.
     */
    private int SIX_DIGIT_LIMIT = 6;
    private int FOUR_DIGIT_LIMIT = 4;
    private String otp;
    private OTPListener mOTPListener;

    public interface OTPListener {
        void onOtpSubmission(String otp, boolean loginViaOtp);

        void onUnRegisterReceiverWhenManuallyEnterOtp();
    }

    public BBSingleLineOtpView(Context context) {
        super(context);
    }

    public BBSingleLineOtpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BBSingleLineOtpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BBSingleLineOtpView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Removes any existing children, then adds the inflated layout as the only child; the error
     * text is looked up only when an inflater was obtained, so other methods null-check it.
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.bb_single_line_otp_view, this, false);
            addView(view);
            txtOtpInvalidErrorMsg = (TextView) findViewById(R.id.txtOtpInvalidErrorMsg);
        }
        otpEditText = (EditText) findViewById(R.id.otp_text);
        otpEditText.addTextChangedListener(new GenericTextWatcher());
        otpEditText.setOnKeyListener(this);
        hideOtpInvalidErrorMsg();
    }

    /**
     * init runs only here, so the field is wired only when the view is inflated from XML.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        final EditText editText = (EditText) v;
        // Every key release notifies the listener; returning false lets the field handle the key
        // as usual.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (mOTPListener != null)
                mOTPListener.onUnRegisterReceiverWhenManuallyEnterOtp();
        }
        return false;
    }

    /**
     * Trims surrounding whitespace, so " 1234 " counts as the four-character code "1234".
     */
    private String getOtpText() {
        return otpEditText.getText().toString().trim();
    }

    /**
     * @param colorCode -> For which Color change the EditText outline in OTP screen.
     *                  Color code depends on conditions.
     */
    private void changeLineColor(final int colorCode) {
        final int mColor = getLineColor(colorCode);
        final ColorStateList colorStateList = ColorStateList.valueOf(mColor);
        final EditText editText = (EditText) findViewById(R.id.otp_text);
        ViewCompat.setBackgroundTintList(editText, colorStateList);
    }

    private int getLineColor(int colorCode) {
        if (colorCode == OTP_VALID)
            return ContextCompat.getColor(getContext(), R.color.color_c9d4);
        else if (colorCode == OTP_INVALID)
            return ContextCompat.getColor(getContext(), R.color.color_ea40);
        // Every code but OTP_INVALID resolves to color_c9d4.
        return ContextCompat.getColor(getContext(), R.color.color_c9d4);
    }

    /**
     * sendOtpCallBack never uses OTP_INVALID, so this is the only path to the invalid color, and
     * the next callback replaces it.
     */
    public void changeLineColorForWrongOtp() {
        changeLineColor(OTP_INVALID);
    }

    public class GenericTextWatcher implements TextWatcher {
        public EditText currentEditText;

        public GenericTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("onTextChanged");
        }

        /**
         * Both branches call sendOtpCallBack, so the listener hears of every change whatever the
         * length; completeness is decided there.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == SIX_DIGIT_LIMIT || s.length() == FOUR_DIGIT_LIMIT) {
                sendOtpCallBack();
            } else
                sendOtpCallBack();
        }
    }

    private void stayOnCurrentEdit(EditText currentEditText) {
        if (currentEditText == null)
            return;
        String mEntry = currentEditText.getText().toString().substring(0, 1);
        currentEditText.setText(mEntry);
        currentEditText.setSelection(currentEditText.getText().length());
        sendOtpCallBack();
    }

    private void moveToPreviousEdit(EditText previousEdit) {
        if (previousEdit == null)
            return;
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
     * Without a listener no code is stored and the tint is left unchanged.
     */
    private void sendOtpCallBack() {
        if (mOTPListener != null) {
            otp = getOtpText();
            final boolean isOtpValid = !TextUtils.isEmpty(otp);
            // Complete for a non-empty trimmed code of four or six characters: "1234" and "123456"
            // are complete, "12345" is not.
            final boolean isOtpSentFull = isOtpValid && (otp.length() == SIX_DIGIT_LIMIT || otp.length() == FOUR_DIGIT_LIMIT);
            // An incomplete code hides the error message; a complete one leaves it showing.
            if (!isOtpSentFull)
                hideOtpInvalidErrorMsg();
            mOTPListener.onOtpSubmission(otp, isOtpSentFull);
            final int colorCode = isOtpSentFull ? OTP_VALID : OTP_INCOMPLETE;
            changeLineColor(colorCode);
        }
    }

    public void setOTPListener(OTPListener listener) {
        this.mOTPListener = listener;
    }

    /**
     * setText("") fires the watcher, which reports the empty code as incomplete and hides the
     * error message when a listener is set.
     */
    public void clearAll() {
        final ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_c9d4));
        final EditText editText = (EditText) findViewById(R.id.otp_text);
        ViewCompat.setBackgroundTintList(editText, colorStateList);
        editText.setText("");
    }

    public void setOtpViewEnabled(boolean isEnabled) {
        EditText editText = (EditText) findViewById(R.id.otp_text);
        editText.setEnabled(isEnabled);
    }

    /**
     * Codes of any length other than four or six are ignored; an accepted code replaces the field
     * text, and the watcher then reports it.
     */
    public void setOtpText(String otpText) {
        if (!TextUtils.isEmpty(otpText) && (otpText.length() == SIX_DIGIT_LIMIT || otpText.length() == FOUR_DIGIT_LIMIT)) {
            EditText editText = (EditText) findViewById(R.id.otp_text);
            editText.setText(otpText);
        }
    }


    /**
     * INVISIBLE keeps the message's layout space, unlike the GONE used in
     * setTxtOtpInvalidErrorMsg.
     */
    public void hideOtpInvalidErrorMsg() {
        if (txtOtpInvalidErrorMsg != null) {
            txtOtpInvalidErrorMsg.setVisibility(INVISIBLE);
            txtOtpInvalidErrorMsg.setText("");
        }
    }


    /**
     * An empty argument falls back to the please_enter_valid_otp string; nothing happens when the
     * message view was not found in init.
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
     * Returns the code stored by the last sendOtpCallBack; null before any callback.
     */
    public String getOtp() {
        return otp;
    }

}
