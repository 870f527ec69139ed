/*
 * Tests DoorNavigationTooltipDialog on a test host activity. A DoorNavigationVariant is built from
 * JSON and shown for launch 1 and then launch 2. The texts are read from the latest dialog's
 * views, and the default-preferences flag is checked before and after done is clicked.
 */
package com.torsalix.bb2coreModule.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.commonsectionview.SectionViewsTest;
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationVariant;
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The door navigation tooltip: it shows the variant's heading and the text for this launch (the
 * default text past the variant's list), marks itself visible, and done clears the mark.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorNavigationTooltipDialogTest {

    @Test
    public void theTooltipShowsThisLaunchsTextAndDoneClearsItsVisibleMark() throws Exception {
        // Called for the SDK setup it performs; the returned view model is not used.
        PageBuilderViewModelTest.startAndBuildViewModel();
        SectionViewsTest.Host host = Robolectric.buildActivity(SectionViewsTest.Host.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        // Each text holds a %s. The assertions below show the dialog filling it so the shown text
        // ends in a period.
        DoorNavigationVariant variant = new Gson().fromJson("{\"tab_name\":\"Explore\",\"tooltip_heading\":\"New here\","
                + "\"tooltip_texts\":[\"First visit%s\"],\"default_tooltip_text\":\"Again%s\"}", DoorNavigationVariant.class);

        // Launch 1 takes the only entry of tooltip_texts.
        new DoorNavigationTooltipDialog(variant).showTooltip(host, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New here", ((TextView) dialog.findViewById(R.id.explore_tooltip_title)).getText().toString());
        assertEquals("First visit.", ((TextView) dialog.findViewById(R.id.explore_tooltip_desc)).getText().toString());
        assertEquals("Explore", ((TextView) dialog.findViewById(R.id.bbBottomNavItemText)).getText().toString());
        assertTrue(prefs.getBoolean("door_navigation_dialog_visible", false));

        dialog.findViewById(R.id.button_done).performClick();
        // The main looper is idled so that the dismissal triggered by the click has run before
        // isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The default passed here is true, so this passes only if done stored false; removing the
        // key would fail it.
        assertFalse(prefs.getBoolean("door_navigation_dialog_visible", true));

        // Launch 2 is past the one-entry list, so the default tooltip text is shown.
        new DoorNavigationTooltipDialog(variant).showTooltip(host, 2);
        assertEquals("Again.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.explore_tooltip_desc)).getText().toString());
    }
}
