/*
 * Holds the views of a button layout, a root ConstraintLayout and one action button, in final
 * public fields set once by the constructor.
 */
package in.dortarix.trident.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonLayoutBinding implements ViewBinding {

    public final Button actionButton;

    public final ConstraintLayout rootLayout;

    /**
     * The root comes first and the button second; their types differ, so swapping them would not
     * compile.
     */
    public ButtonLayoutBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull Button actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
