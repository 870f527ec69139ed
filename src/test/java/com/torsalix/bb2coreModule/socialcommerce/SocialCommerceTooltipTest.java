/*
 * Shows the social-commerce tooltip over a 48 by 48 view. Checks that the popup carries the header
 * and description saved in a SocialCommerceExperiment, and that its "Got it" button dismisses it.
 * The experiment is saved through SocialExperimentUtil before showTooltip is called.
 */
package com.torsalix.bb2coreModule.socialcommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.socialcommerce.entity.SocialCommerceExperiment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The social-commerce tooltip: the experiment's texts over the share button, closed by "Got it".
 */
@RunWith(RobolectricTestRunner.class)
public class SocialCommerceTooltipTest {

    @Test
    public void tooltipShowsTheExperimentsTextsAndGotItClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised with the application context before the experiment is saved or the tooltip
        // shown.
        AppContextInfo.getInstance(activity.getApplicationContext(), "7.1.0", 710);
        SocialCommerceExperiment experiment = new SocialCommerceExperiment();
        experiment.tooltipHeader = "Share your list";
        experiment.tooltipDescription = "Friends can shop it in one tap";
        SocialExperimentUtil.INSTANCE.saveSocialCommerceExperiment(experiment);
        FrameLayout root = new FrameLayout(activity);
        View share = new View(activity);
        // Added to the content root, which setContentView attaches to the activity's window, so
        // the popup has a valid anchor.
        root.addView(share, 48, 48);
        activity.setContentView(root);

        SocialCommerceTooltipUtil.Companion.showTooltip(activity, share);

        // Robolectric's shadow application records the last PopupWindow shown, so the tooltip is
        // reachable without any reference from showTooltip.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View content = popup.getContentView();
        assertEquals("Share your list", ((TextView) content.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Friends can shop it in one tap", ((TextView) content.findViewById(R.id.txtDescription)).getText().toString());
        content.findViewById(R.id.btnGotIt).performClick();
        assertFalse(popup.isShowing());
    }
}
