/*
 * Holds a list row's views: a root LinearLayout, a label TextView and an icon ImageView, in final
 * fields set once by the constructor.
 */
package in.dortarix.trident.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    public final TextView labelText;

    public final ImageView iconImage;

    /**
     * The arguments are root, label and icon, all of distinct types, so a misordered call fails to
     * compile rather than binding the wrong view.
     */
    public ListItemBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView labelText,
            @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.iconImage = iconImage;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
