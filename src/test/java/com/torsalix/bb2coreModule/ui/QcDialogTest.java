/*
 * Shows QcDialogFragmentBB2 inside a small AppCompat Host that records which of its two
 * BasketDeltaUserActionListenerBB2 callbacks the dialog calls. Each test builds the fragment
 * through newInstance with address id "addr-7" and either two QC error entries or none. It shows
 * the fragment, idles the main looper so the dialog exists, then clicks confirm or review-cart.
 * Confirm must deliver "addr-7" through onUpdateBasket. Review-cart must call onNoBasketUpdate and
 * leave the address untouched.
 */
package com.torsalix.bb2coreModule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.delegate.BasketDeltaUserActionListenerBB2;
import com.torsalix.bb2coreModule.entity.qcdata.QCErrorDataBB2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The availability (QC) dialog after an address change: it lists the products out of stock, and
 * continue hands the new address to the host while cancel keeps the basket.
 */
@RunWith(RobolectricTestRunner.class)
public class QcDialogTest {

    /**
     * Public and static so it can be created by reflection through its no-argument constructor.
     */
    public static class Host extends AppCompatActivity implements BasketDeltaUserActionListenerBB2 {
        String updatedAddress;
        boolean kept;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme, and setTheme must run before
            // super.onCreate to take effect.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onUpdateBasket(String addressId, String lat, String lng, String area,
                                   String alcoholLandingPageUrl, String addressChangeMode) {
            // Only the address id is kept; the other arguments are not checked.
            updatedAddress = addressId;
        }

        @Override
        public void onNoBasketUpdate() {
            kept = true;
        }
    }

    /**
     * Two error entries: the first has brand and description, the second only a sku, with a
     * reserved quantity of 0.
     */
    private Dialog show(Host host) {
        ArrayList<QCErrorDataBB2> errors = new ArrayList<>();
        Gson gson = new Gson();
        errors.add(gson.fromJson("{\"original_q\":\"3\",\"reserved_q\":\"1\",\"product\":{\"sku\":\"30001\",\"brand\":\"Fresho\",\"p_desc\":\"Milk\"}}", QCErrorDataBB2.class));
        errors.add(gson.fromJson("{\"original_q\":\"2\",\"reserved_q\":\"0\",\"product\":{\"sku\":\"30002\"}}", QCErrorDataBB2.class));
        QcDialogFragmentBB2 dialog = QcDialogFragmentBB2.newInstance(true, "City changed", "Some items are not available",
                true, errors, "addr-7", "Continue", "12.9", "77.6", "Indiranagar", "Bangalore", "Mysore",
                1, 2, 0, false, null, "manual");
        dialog.show(host.getSupportFragmentManager(), "qc");
        // Runs the show transaction on the main looper, so getDialog returns the created dialog.
        ShadowLooper.idleMainLooper();
        return dialog.getDialog();
    }

    @Test
    public void listsTheItemsOutOfStockAndContinueUpdatesTheBasket() {
        AppContextInfo.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "7.1.0", 710);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Dialog dialog = show(host);

        RecyclerView list = dialog.findViewById(R.id.lstQc);
        // measure(0, 0) passes UNSPECIFIED specs. The 1000 by 1000 layout that follows then
        // creates the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // One row per QC error entry, so two.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.stockAvailabilityLayout).getVisibility());

        dialog.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("addr-7", host.updatedAddress);
        // Continue also closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void cityChangeWithNothingOutOfStockStillAsksAndContinueUpdatesTheBasket() {
        AppContextInfo.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "7.1.0", 710);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // With false as the fourth argument and a null error list, the dialog is still shown and
        // confirm still delivers the address id.
        QcDialogFragmentBB2 fragment = QcDialogFragmentBB2.newInstance(true, "City changed", "Your basket moves to Mysore",
                false, null, "addr-7", "Continue", "12.9", "77.6", "Indiranagar", "Bangalore", "Mysore",
                1, 2, 0, false, null, "manual");
        fragment.show(host.getSupportFragmentManager(), "qc");
        ShadowLooper.idleMainLooper();
        Dialog dialog = fragment.getDialog();

        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("addr-7", host.updatedAddress);
    }

    @Test
    public void cancelKeepsTheBasket() {
        AppContextInfo.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "7.1.0", 710);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Dialog dialog = show(host);

        dialog.findViewById(R.id.reviewCart_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.kept);
        // updatedAddress stays null because onUpdateBasket was never called.
        assertNull(host.updatedAddress);
    }
}
