/*
 * Inflates the challenge layout and finds each of its views by id once, in the constructor,
 * keeping them in public final fields. Only inflate creates an instance, and the caller must put
 * getRoot() on screen itself, as ChallengeActivity does with setContentView. Several fragments
 * reach the shared submit button through these fields.
 */
package in.dortarix.trident.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import in.dortarix.trident.R;

/**
 * View binding of R.layout.activity_challenge (the challenge screen).
 */
public final class ActivityChallengeBinding implements ViewBinding {
    /**
     * The inflated layout root; every field below is looked up inside it.
     */
    private final View root;
    /**
     * ChallengeActivity.onCreate sets its text from ToolbarCustomization.headerText.
     */
    public final TextView toolbarTitle;
    public final TextView cancel;
    /**
     * One button shared by every challenge fragment that uses this binding; each fragment that
     * sets a click listener on it replaces the previous listener.
     */
    public final Button submitButton;
    /**
     * Several fields are named differently from their ids: this one is web_challenge_action_zone,
     * and the next is challenge_action_zone.
     */
    public final FrameLayout webChallengeContainer;
    public final FrameLayout nativeChallengeContainer;
    public final LinearLayout brandingZone;
    public final ImageView issuerLogo;
    public final ImageView psLogo;
    public final View divider;
    public final TextView challengeHeaderText;
    public final ImageView indicatorIcon;
    public final TextView challengeInfoText;
    public final TextView challengeAddInfo;
    public final TextView challengeInfoLabel;
    public final LinearLayout whitelistInfoZone;
    public final TextView whitelistInfoText;
    public final LinearLayout whyInfoZone;
    public final TextView whyInfoLabel;
    public final TextView whyInfoText;
    public final LinearLayout expandInfoZone;
    public final TextView expandInfoLabel;
    public final TextView expandInfoText;
    public final LinearLayout challengeTextWrapper;
    public final LinearLayout webChallengeWrapper;
    public final LinearLayout nativeChallengeWrapper;
    public final LinearLayout cardLayout;
    public final ProgressBar progressBar;
    public final LinearLayout leftLayout;
    public final ImageView loaderImageView;

    /**
     * findViewById returns null for an id the layout lacks, so a field can hold null even though
     * it is final.
     */
    private ActivityChallengeBinding(View root) {
        this.root = root;
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        cancel = root.findViewById(R.id.cancel);
        submitButton = root.findViewById(R.id.submit_button);
        webChallengeContainer = root.findViewById(R.id.web_challenge_action_zone);
        nativeChallengeContainer = root.findViewById(R.id.challenge_action_zone);
        brandingZone = root.findViewById(R.id.branding_zone);
        issuerLogo = root.findViewById(R.id.issuer_image);
        psLogo = root.findViewById(R.id.ps_image);
        divider = root.findViewById(R.id.divider);
        challengeHeaderText = root.findViewById(R.id.challenge_header_text);
        indicatorIcon = root.findViewById(R.id.indicator_icon);
        challengeInfoText = root.findViewById(R.id.challenge_info_text);
        challengeAddInfo = root.findViewById(R.id.challenge_add_info);
        challengeInfoLabel = root.findViewById(R.id.challenge_info_label);
        whitelistInfoZone = root.findViewById(R.id.whitelist_info_zone);
        whitelistInfoText = root.findViewById(R.id.whitelist_info_text);
        whyInfoZone = root.findViewById(R.id.why_info_zone);
        whyInfoLabel = root.findViewById(R.id.why_info_label);
        whyInfoText = root.findViewById(R.id.why_info_text);
        expandInfoZone = root.findViewById(R.id.expand_info_zone);
        expandInfoLabel = root.findViewById(R.id.expand_info_label);
        expandInfoText = root.findViewById(R.id.expand_info_text);
        challengeTextWrapper = root.findViewById(R.id.challenge_text_wrapper);
        webChallengeWrapper = root.findViewById(R.id.web_challenge_wrapper);
        nativeChallengeWrapper = root.findViewById(R.id.native_challenge_wrapper);
        // cardLayout and leftLayout come from the loader ids dortarix_loader_layout and
        // progress_bar_layout, not from ids that match their names.
        cardLayout = root.findViewById(R.id.dortarix_loader_layout);
        progressBar = root.findViewById(R.id.progress_bar);
        leftLayout = root.findViewById(R.id.progress_bar_layout);
        loaderImageView = root.findViewById(R.id.loader_image_view);
    }

    @NonNull
    public static ActivityChallengeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, unattached and
        // without parent layout params, so this binding never adds itself to a view tree.
        return new ActivityChallengeBinding(inflater.inflate(R.layout.activity_challenge, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the stored root, the same view on each call.
        return root;
    }
}
