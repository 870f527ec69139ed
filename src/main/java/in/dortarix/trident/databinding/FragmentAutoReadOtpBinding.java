/*
 * Holds the OTP sheet's views, which a caller has already found and passes in. It neither inflates
 * a layout nor looks up ids, so each argument must be the right view in the constructor's order.
 */
package in.dortarix.trident.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The views of the OTP bottom sheet (fragment_auto_read_otp) that AutoReadOtpFragment uses, in the order it
 * binds them.
 */
public final class FragmentAutoReadOtpBinding implements ViewBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final ImageView microLoader;
    @NonNull
    public final EditText otpField;
    @NonNull
    public final ConstraintLayout processingLayout;
    @NonNull
    public final TextView processingText;
    @NonNull
    public final ConstraintLayout resendLayout;
    @NonNull
    public final TextView resendText;
    @NonNull
    public final TextView resendTimer;
    @NonNull
    public final TextView stopAutoSubmit;
    @NonNull
    public final TextView subText;
    /**
     * submitAndPay is a Button, while the stopAutoSubmit and resendText actions are TextViews.
     */
    @NonNull
    public final Button submitAndPay;
    @NonNull
    public final LinearLayout underlineStroke;

    public FragmentAutoReadOtpBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView headerText,
            @NonNull ImageView microLoader, @NonNull EditText otpField, @NonNull ConstraintLayout processingLayout,
            @NonNull TextView processingText, @NonNull ConstraintLayout resendLayout, @NonNull TextView resendText,
            @NonNull TextView resendTimer, @NonNull TextView stopAutoSubmit, @NonNull TextView subText,
            @NonNull Button submitAndPay, @NonNull LinearLayout underlineStroke) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.microLoader = microLoader;
        // otpField is the only editable view held here.
        this.otpField = otpField;
        this.processingLayout = processingLayout;
        this.processingText = processingText;
        this.resendLayout = resendLayout;
        this.resendText = resendText;
        this.resendTimer = resendTimer;
        this.stopAutoSubmit = stopAutoSubmit;
        this.subText = subText;
        this.submitAndPay = submitAndPay;
        this.underlineStroke = underlineStroke;
    }

    /**
     * Narrows ViewBinding's View return type to CoordinatorLayout, so callers get the sheet's root
     * without a cast.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
