/*
 * Drives ShowCartActivityBB2 under Robolectric against the BasketApi server stub, and checks both
 * what the basket screen shows and what the server's cart and potential orders hold. Each test
 * registers a fresh visitor and then fills the cart through BasketOperationApiHelperBB2, waiting
 * for each call to finish. Only after that does it open the screen, so the first cart load already
 * sees the items. Screens are read by laying out the window and joining its visible texts with
 * "|". The tall screen qualifier lets the basket list lay out more of its rows at once.
 */
package com.torsalix.productmodule.cart;

import static com.torsalix.productmodule.ProductModuleTestSupport.call;
import static com.torsalix.productmodule.ProductModuleTestSupport.layout;
import static com.torsalix.productmodule.ProductModuleTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.productmodule.ProductModuleTestSupport;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartGetApiResponseContentBB2;
import com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.BasketApi;
import stubs.server.StubServer;

/**
 * The basket screen over the server stand-in: the items by category, quantity change, swipe to
 * remove, emptying, the carousels, the delivery address and token, and checkout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ShowCartScreenTest {

    /**
     * Application context, used to build the API service behind the basket helper.
     */
    private Context context;
    /**
     * Helper that sends cart changes straight to the server, so tests can set up a cart without
     * using the screen.
     */
    private BasketOperationApiHelperBB2 basket;
    /**
     * This test's visitor id, the key of its cart and potential orders on BasketApi.
     */
    private String vid;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // newVisitor runs before the API service is built, so it is built after the session reset
        // and device registration.
        vid = ProductModuleTestSupport.newVisitor("basket-screen");
        basket = new BasketOperationApiHelperBB2(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context));
        // The slot count is reset on every setUp, which undoes the zero that the token test leaves
        // behind.
        BasketApi.get().freeSlots = 20;
    }

    /** A customer with one delivery address logs in: the visitor is their member. */
    private void member() throws Exception {
        ProductModuleTestSupport.logIn("Indiranagar");
    }

    private void put(String sku, int quantity) throws Exception {
        // call() waits until the request either succeeds or fails; it does not check which, so a
        // failed put only shows up in later assertions.
        call(basket.setCartItem("test", "pc", sku, String.valueOf(quantity), new HashMap<>()));
    }

    private ShowCartActivityBB2 open() {
        return Robolectric.buildActivity(ShowCartActivityBB2.class).setup().get();
    }

    /**
     * Collects visible, non-empty texts depth first; a null or hidden view adds nothing, and
     * neither does anything beneath it.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Because the texts are joined into one string, contains also matches inside a longer text,
     * e.g. "345" inside a larger number.
     */
    private static String shown(ShowCartActivityBB2 activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return String.join("|", texts(root));
    }

    /**
     * Returns "" while no dialog is showing, so conditions on it stay false and until keeps
     * polling.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        return String.join("|", texts(dialog.getWindow().getDecorView()));
    }

    /** The basket row of the product with that description. */
    private static View row(ShowCartActivityBB2 activity, String description) {
        // Only rows the RecyclerView has laid out are children, so a row below the visible area is
        // not found; layout runs first so newly bound rows are included.
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.basketRecyclerView);
        layout(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView desc = child.findViewById(R.id.txtProductDesc);
            if (desc != null && desc.getText().toString().contains(description)) return child;
        }
        return null;
    }

    @Test
    public void basketListsItsItemsByCategoryWithTheTotal() throws Exception {
        put("40001", 2);
        put("40003", 1);
        ShowCartActivityBB2 activity = open();
        // Both products must be on screen before the categories and the expected total are
        // checked.
        until(() -> shown(activity).contains("Banana - Robusta") && shown(activity).contains("Atta - Whole Wheat"));
        String shown = shown(activity);
        assertTrue(shown, shown.contains("Fruits & Vegetables"));
        assertTrue(shown, shown.contains("Foodgrains, Oil & Masala"));
        assertTrue(shown, shown.contains("345"));
    }

    @Test
    public void aVisitorsBasketUnderTheMinimumShowsWhatFreeDeliveryLacks() throws Exception {
        // A visitor's small basket should show how much more is needed for free delivery.
        put("40001", 1);
        ShowCartActivityBB2 activity = open();
        until(() -> shown(activity).contains("Shop for Rs 450 more to get free delivery"));
    }

    @Test
    public void plusRaisesTheQuantityOnTheServer() throws Exception {
        put("40001", 2);
        ShowCartActivityBB2 activity = open();
        until(() -> row(activity, "Banana - Robusta") != null);
        // The row is looked up again after each change, because the list may rebind or replace its
        // views.
        row(activity, "Banana - Robusta").findViewById(R.id.viewIncBasketQty).performClick();
        until(() -> "3".equals(((TextView) row(activity, "Banana - Robusta").findViewById(R.id.txtInBasket)).getText().toString()));
        // cartOf maps SKU to quantity, so the plus click must have reached the server, not just
        // the row.
        assertEquals(Integer.valueOf(3), BasketApi.get().cartOf(vid).get("40001"));
    }

    @Test
    public void swipeRemovesAnItemOrSavesItForLater() throws Exception {
        put("40001", 2);
        put("40002", 1);
        ShowCartActivityBB2 activity = open();
        until(() -> row(activity, "Taaza Toned Milk") != null);
        // Removing deletes the item on the server; the row disappears and the other item stays.
        row(activity, "Taaza Toned Milk").findViewById(R.id.viewRemoveItem).performClick();
        until(() -> row(activity, "Taaza Toned Milk") == null);
        assertTrue(shown(activity).contains("Banana - Robusta"));
        assertTrue(!BasketApi.get().cartOf(vid).containsKey("40002"));

        // Saving the last item for later also takes it out of the cart, so the cart becomes empty
        // and the empty-basket layout appears.
        row(activity, "Banana - Robusta").findViewById(R.id.viewSaveForLater).performClick();
        until(() -> BasketApi.get().cartOf(vid).isEmpty()
                && activity.findViewById(R.id.layoutEmptyBasket).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyingTheBasketShowsStartShopping() throws Exception {
        put("40001", 2);
        ShowCartActivityBB2 activity = open();
        until(() -> shown(activity).contains("Banana - Robusta"));
        // Empty basket is a menu action that asks for confirmation in an AlertDialog; the positive
        // button confirms it.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.action_empty_basket);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> activity.findViewById(R.id.layoutEmptyBasket).getVisibility() == View.VISIBLE);
        assertTrue(BasketApi.get().cartOf(vid).isEmpty());
    }

    @Test
    public void aCartReplyWithoutItsItemsSectionBuildsThePlaceholderRow() {
        // The view model is built with nulls and fed a parsed reply that has a summary but no
        // items section; the first built row is expected to have type 103.
        ShowCartViewModelBB2 model = new ShowCartViewModelBB2(null, null);
        model.getCartGetApiResponseContentBB2MutableEventLiveDataBB2().postSuccessFromMainThread(StubServer.GSON.fromJson(
                "{\"c_summary\":{\"total\":0,\"no_of_items\":0}}", CartGetApiResponseContentBB2.class));
        assertEquals(103, model.constructAbstractProductItemList().get(0).getType());
    }

    @Test
    public void memberSeesTheCarouselsAndTheDeliveryAddress() throws Exception {
        member();
        put("40003", 1);
        // The item is put in saved for later, so that carousel has something to show next to the
        // other two.
        call(basket.addToSfl("40005"));
        ShowCartActivityBB2 activity = open();
        until(() -> {
            String shown = shown(activity);
            return shown.contains("Saved For Later") && shown.contains("Bread - Brown")
                    && shown.contains("Did You Forget?") && shown.contains("Missed Something?")
                    && shown.contains("12 Lake Road");
        });
    }

    @Test
    public void checkoutWithoutAFreeSlotOffersAToken() throws Exception {
        member();
        put("40003", 1);
        // With no free slot, checkout offers a delivery token in place of an order.
        BasketApi.get().freeSlots = 0;
        ShowCartActivityBB2 activity = open();
        until(() -> shown(activity).contains("12 Lake Road"));
        activity.findViewById(R.id.checkoutButton).performClick();
        // no slot is free: the member confirms the address and takes a token for it
        until(() -> dialogText().contains("Confirm Order Address") && dialogText().contains("12 Lake Road"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // LocalDate.toString gives the yyyy-MM-dd form, which the token dialog is expected to
        // contain for two days from today.
        String date = java.time.LocalDate.now().plusDays(2).toString();
        until(() -> dialogText().contains("Your delivery token") && dialogText().contains(date));
        // Taking a token must not create a potential order for this visitor.
        assertTrue(BasketApi.get().potentialOrders.values().stream().noneMatch(o -> vid.equals(o.get("visitor").getAsString())));
    }

    @Test
    public void checkoutLeadsAMemberWithNoDeliveryAddressToAddOne() throws Exception {
        // Logging in with a null area removes the customer's address and waits for an empty
        // address list.
        ProductModuleTestSupport.logIn(null);
        put("40003", 1);
        ShowCartActivityBB2 activity = open();
        until(() -> shown(activity).contains("Atta - Whole Wheat"));
        activity.findViewById(R.id.checkoutButton).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Checkout without an address must open the add-address map screen.
        assertEquals(AddAddressMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutMakesThePotentialOrderAndShowsTheServersError() throws Exception {
        member();
        // Three of this SKU are more than the store has, so the first checkout must fail with the
        // server's stock message and create no potential order.
        put("40007", 3);
        ShowCartActivityBB2 activity = open();
        until(() -> shown(activity).contains("12 Lake Road"));
        activity.findViewById(R.id.checkoutButton).performClick();
        until(() -> dialogText().contains("Only 2 of Nescafe Classic Coffee 100 g are in stock"));
        assertTrue(BasketApi.get().potentialOrders.values().stream().noneMatch(o -> vid.equals(o.get("visitor").getAsString())));

        // with as many as the store has, the potential order is made for the member's address
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // With the quantity lowered to what is in stock, checkout is repeated, and the potential
        // order must hold exactly 2.
        put("40007", 2);
        activity.findViewById(R.id.checkoutButton).performClick();
        until(() -> BasketApi.get().potentialOrders.values().stream().anyMatch(o -> vid.equals(o.get("visitor").getAsString())));
        com.google.gson.JsonObject order = BasketApi.get().potentialOrders.values().stream()
                .filter(o -> vid.equals(o.get("visitor").getAsString())).findFirst().get();
        assertEquals(2, order.getAsJsonObject("items").get("40007").getAsInt());
    }
}
