/*
 * Wraps a payment input layout whose root ConstraintLayout is the only view kept in a field and
 * returned by getRoot().
 */
package in.dortarix.trident.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PaymentInputBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * Besides the root it takes an input field, two buttons and a button row, but stores only the
     * root, so the root is the one view this binding exposes.
     */
    public PaymentInputBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull EditText inputText,
            @NonNull Button submitButton,
            @NonNull Button cancelButton,
            @NonNull LinearLayout buttonLayout) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
