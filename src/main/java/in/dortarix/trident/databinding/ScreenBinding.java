/*
 * Holds direct references to the views of one screen layout, each passed in once through the
 * constructor and kept in a final public field. Besides seventeen ConstraintLayouts it holds image
 * and text views, two fragment containers, a progress bar, a switch, a divider and a
 * CoordinatorLayout. getRoot() hands back the root ConstraintLayout.
 */
package in.dortarix.trident.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ScreenBinding implements ViewBinding {

    /**
     * progressBar and toggleSwitch, like every field here, are final and public, set once in the
     * constructor and never reassigned.
     */
    public final ProgressBar progressBar;

    public final Switch toggleSwitch;

    public final TextView amountText;

    public final TextView labelText;

    /**
     * Seventeen fields share the ConstraintLayout type. The constructor tells them apart only by
     * argument position, so two swapped layouts would still compile and bind the wrong views.
     */
    public final ConstraintLayout bottomLayout;

    public final ConstraintLayout buttonLayout;

    public final ConstraintLayout cardLayout;

    public final ConstraintLayout extraLayout;

    public final ConstraintLayout footerLayout;

    public final ConstraintLayout leftLayout;

    public final ConstraintLayout rootLayout;

    public final ConstraintLayout rowLayout;

    public final ConstraintLayout rightLayout;

    public final ConstraintLayout formLayout;

    public final ConstraintLayout actionLayout;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout itemLayout;

    public final ConstraintLayout headerLayout;

    public final ConstraintLayout overlayLayout;

    public final ConstraintLayout groupLayout;

    public final ConstraintLayout sectionLayout;

    /**
     * Seven fields are ImageViews, and like the layouts they are matched to their arguments by
     * position alone.
     */
    public final ImageView arrowImage;

    public final ImageView badgeImage;

    public final ImageView checkImage;

    public final ImageView closeImage;

    public final ImageView logoImage;

    public final ImageView iconImage;

    public final ImageView statusImage;

    /**
     * The TextView fields, twelve in all, are spread through the declarations and also share one
     * type, so their argument order matters in the same way.
     */
    public final TextView messageText;

    public final TextView codeText;

    public final TextView detailText;

    public final TextView descriptionText;

    /**
     * fragmentContainer and webFragmentContainer are distinct arguments of the same type, matched
     * by position.
     */
    public final FragmentContainerView fragmentContainer;

    public final FragmentContainerView webFragmentContainer;

    public final TextView errorText;

    public final TextView valueText;

    public final TextView hintText;

    /**
     * coordinatorLayout is a separate reference from rootLayout; getRoot() returns rootLayout, not
     * this one.
     */
    public final CoordinatorLayout coordinatorLayout;

    public final TextView titleText;

    public final TextView timerText;

    public final TextView subtitleText;

    /**
     * divider is held as a plain View, so only View methods are available on it without a cast.
     */
    public final View divider;

    public ScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull TextView subtitleText,
            @NonNull TextView descriptionText,
            @NonNull TextView detailText,
            @NonNull TextView labelText,
            @NonNull ConstraintLayout sectionLayout,
            @NonNull ConstraintLayout rowLayout,
            @NonNull ConstraintLayout buttonLayout,
            @NonNull View divider,
            @NonNull ImageView arrowImage,
            @NonNull TextView valueText,
            @NonNull TextView hintText,
            @NonNull ConstraintLayout itemLayout,
            @NonNull ConstraintLayout footerLayout,
            @NonNull ConstraintLayout actionLayout,
            @NonNull ImageView checkImage,
            @NonNull ImageView statusImage,
            @NonNull ConstraintLayout leftLayout,
            @NonNull ConstraintLayout rightLayout,
            @NonNull ImageView badgeImage,
            @NonNull ConstraintLayout groupLayout,
            @NonNull ConstraintLayout cardLayout,
            @NonNull TextView amountText,
            @NonNull ProgressBar progressBar,
            @NonNull ImageView logoImage,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull Switch toggleSwitch,
            @NonNull TextView errorText,
            @NonNull FragmentContainerView webFragmentContainer,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull TextView timerText,
            @NonNull ConstraintLayout formLayout,
            @NonNull ImageView closeImage,
            @NonNull TextView codeText,
            @NonNull TextView messageText,
            @NonNull ConstraintLayout extraLayout,
            @NonNull ConstraintLayout overlayLayout) {
        // Each assignment copies one argument into its matching field, with no validation or
        // conversion.
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.fragmentContainer = fragmentContainer;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.detailText = detailText;
        this.labelText = labelText;
        this.sectionLayout = sectionLayout;
        this.rowLayout = rowLayout;
        this.buttonLayout = buttonLayout;
        this.divider = divider;
        this.arrowImage = arrowImage;
        this.valueText = valueText;
        this.hintText = hintText;
        this.itemLayout = itemLayout;
        this.footerLayout = footerLayout;
        this.actionLayout = actionLayout;
        this.checkImage = checkImage;
        this.statusImage = statusImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.badgeImage = badgeImage;
        this.groupLayout = groupLayout;
        this.cardLayout = cardLayout;
        this.amountText = amountText;
        this.progressBar = progressBar;
        this.logoImage = logoImage;
        this.coordinatorLayout = coordinatorLayout;
        this.toggleSwitch = toggleSwitch;
        this.errorText = errorText;
        this.webFragmentContainer = webFragmentContainer;
        this.bottomLayout = bottomLayout;
        this.timerText = timerText;
        this.formLayout = formLayout;
        this.closeImage = closeImage;
        this.codeText = codeText;
        this.messageText = messageText;
        this.extraLayout = extraLayout;
        this.overlayLayout = overlayLayout;
    }

    /**
     * Returns rootLayout, the first constructor argument, as this binding's root view.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
