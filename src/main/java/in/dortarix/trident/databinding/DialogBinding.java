/*
 * Holds the views of a dialog, a title, a message, positive and negative buttons, and their button
 * row, under a CoordinatorLayout that getRoot() returns.
 */
package in.dortarix.trident.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogBinding implements ViewBinding {

    public final CoordinatorLayout rootLayout;

    public final LinearLayout buttonLayout;

    public final TextView messageText;

    public final TextView titleText;

    public final Button negativeButton;

    public final Button positiveButton;

    /**
     * The argument order differs from the field order. Title and message are both TextViews, and
     * the two buttons share a type, so swapping either pair compiles but binds the wrong view.
     */
    public DialogBinding(
            @NonNull CoordinatorLayout rootLayout,
            @NonNull TextView messageText,
            @NonNull Button positiveButton,
            @NonNull Button negativeButton,
            @NonNull LinearLayout buttonLayout,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.buttonLayout = buttonLayout;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
