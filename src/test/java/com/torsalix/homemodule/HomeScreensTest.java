/*
 * Drives the home module's activities under Robolectric against the HomeApi and BasketApi server
 * stubs, and checks what each screen shows and what the server records. The screens covered are
 * the home page, a dynamic page chosen by slug, the alcohol store's address dialogs, and the case
 * feedback dialog. Every test starts from the fresh visitor that setUp registers, and most read
 * results by laying a view out and collecting its visible texts. Asynchronous work is awaited with
 * ProductModuleTestSupport.until, which advances the main looper 17 ms at a time for up to 20 s
 * and then asserts the condition.
 */
package com.torsalix.homemodule;

import static com.torsalix.productmodule.ProductModuleTestSupport.layout;
import static com.torsalix.productmodule.ProductModuleTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData;
import com.torsalix.bb2coreModule.bbd.interfaces.EventType;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2;
import com.torsalix.homemodule.task.alcohol.GetAlcoholAddressIdTaskBB2;
import com.torsalix.homemodule.views.activity.CustomerFeedbackActivityBB2;
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2;
import com.torsalix.homemodule.views.activity.HomeActivityBB2;
import com.torsalix.homemodule.views.fragment.alcohol.AlcoholAddressVerificationDialogFragmentBB2;
import com.torsalix.productmodule.ProductModuleTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BasketApi;
import stubs.server.HomeApi;

/**
 * The home module's screens over the server stand-in: the home page, a dynamic page by slug, the
 * alcohol store's address checks and the case feedback dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Application context used to build intents and to reach the Room database.
     */
    private Application app;
    /**
     * Visitor id (the _bb_vid cookie) of this test's session, the key under which HomeApi keeps
     * per-visitor state such as membership days, age check, alcohol address and feedback.
     */
    private String vid;

    @Before
    public void setUp() throws Exception {
        // newVisitor must come first: it clears preferences, tokens and the cart service, then
        // registers a new device, so no login or basket from an earlier test leaks in.
        vid = ProductModuleTestSupport.newVisitor("home");
        app = ApplicationProvider.getApplicationContext();
        // Emptying the cached home page makes each test load the page from the server, and it lets
        // the first test's assertNotNull prove that this run stored the page.
        BB2Database.getDatabase(app).getHomePageDao().deleteAll();
    }

    /** The shown texts under a view, in layout order. */
    private static List<String> texts(View view) {
        // Walks depth first, so texts come out in layout order; a view that is null or not VISIBLE
        // contributes nothing and hides its whole subtree.
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) return texts;
        // Buttons and edit texts are TextViews too, so their labels are collected; empty strings
        // are skipped so list equality checks are not cluttered.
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
     * Lays out the whole window before reading, because views such as RecyclerView only create and
     * bind their children during layout.
     */
    private static List<String> shown(FragmentActivity activity, int id) {
        View view = activity.findViewById(id);
        layout(view.getRootView());
        return texts(view);
    }

    @Test
    public void homePageShowsTheServersSectionsAndKeepsThePage() throws Exception {
        // setup() takes the activity through create, start, resume and becoming visible, which is
        // what starts the page load.
        HomeActivityBB2 activity = Robolectric.buildActivity(HomeActivityBB2.class).setup().get();
        // contains compares whole strings, so the section title must be one TextView's complete
        // text.
        until(() -> shown(activity, R.id.sectionContainer).contains("Shop by category"));
        // the page is kept (gzip) in the database for the next start
        assertNotNull(BB2Database.getDatabase(app).getHomePageDao().getHomePageApiResponse());
    }

    @Test
    public void membersHomeShowsTheMembershipTicker() throws Exception {
        // Logging in makes the visitor a member; the days left are then set on the server for this
        // visitor, and 6 must appear in the ticker text.
        ProductModuleTestSupport.logIn("Indiranagar");
        HomeApi.get().setMembershipDaysLeft(vid, 6);
        HomeActivityBB2 activity = Robolectric.buildActivity(HomeActivityBB2.class).setup().get();
        until(() -> shown(activity, R.id.sectionContainer).contains("Your membership ends in 6 days"));
    }

    @Test
    public void homeOpensTheBasketOnceWhenStartedForIt() throws Exception {
        // The test expects this fragmentCode extra to send the home screen straight on to the
        // basket.
        Intent intent = new Intent(app, HomeActivityBB2.class).putExtra("fragmentCode", 1356);
        HomeActivityBB2 activity = Robolectric.buildActivity(HomeActivityBB2.class, intent).setup().get();
        // peek leaves the started intent in place; getNextStartedActivity below consumes it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ShowCartActivityBB2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The extra is removed after use, which is what keeps a recreated home screen from opening
        // the basket a second time.
        assertFalse(activity.getIntent().hasExtra("fragmentCode"));
    }

    @Test
    public void deliveryTokenIsTakenFromTheHomePagesWidgetWhenNoSlotIsFree() throws Exception {
        memberWithAddressIn("Indiranagar");
        // BasketApi.get() state outlives this test, so the free slot count is saved here and
        // restored in finally even when an assertion fails.
        int freeSlots = BasketApi.get().freeSlots;
        BasketApi.get().freeSlots = 0;
        try {
            HomeActivityBB2 activity = Robolectric.buildActivity(HomeActivityBB2.class).setup().get();
            until(() -> shown(activity, R.id.sectionContainer).contains("No delivery slot is free: take a token to keep your place"));

            // The widget's action button opens a confirmation dialog, taken here as the latest
            // dialog Robolectric has seen.
            activity.findViewById(R.id.actionButton).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.findViewById(R.id.confirmButton).performClick();

            // Matched by prefix because the delivery date that follows depends on the day the test
            // runs.
            until(() -> shown(activity, R.id.sectionContainer).stream().anyMatch(text -> text.startsWith("Your order will be delivered on ")));
        } finally {
            BasketApi.get().freeSlots = freeSlots;
        }
    }

    @Test
    public void dynamicPageShowsThePageOfItsSlugAndAnErrorForAnUnknownOne() throws Exception {
        // The page to show is chosen by the slug in the "screen" extra.
        Intent intent = new Intent(app, DynamicScreenActivityBB2.class).putExtra("screen", "offers-landing-page");
        DynamicScreenActivityBB2 activity = Robolectric.buildActivity(DynamicScreenActivityBB2.class, intent).setup().get();
        until(() -> shown(activity, R.id.sectionContainer).contains("Deals of the day"));

        // An unknown slug must lead to the error layout, with its retry button visible.
        intent = new Intent(app, DynamicScreenActivityBB2.class).putExtra("screen", "no-such-page");
        DynamicScreenActivityBB2 missing = Robolectric.buildActivity(DynamicScreenActivityBB2.class, intent).setup().get();
        until(() -> shown(missing, R.id.layoutError).contains("This page is not available"));
        assertTrue(missing.findViewById(R.id.btnRetry).isShown());
    }

    @Test
    public void aRecreatedDynamicPageTakesTheCartsAcknowledgement() throws Exception {
        Intent intent = new Intent(app, DynamicScreenActivityBB2.class).putExtra("screen", "offers-landing-page");
        Bundle state = new Bundle();
        // Saves the first activity's state and then tears it down completely, so the second
        // activity below is built purely from the saved bundle, as after process death.
        Robolectric.buildActivity(DynamicScreenActivityBB2.class, intent).setup().saveInstanceState(state).pause().stop().destroy();
        DynamicScreenActivityBB2 activity = Robolectric.buildActivity(DynamicScreenActivityBB2.class, intent).setup(state).get();
        until(() -> shown(activity, R.id.sectionContainer).contains("Deals of the day"));
        // Feeds a basket acknowledgement for SKU 40001 into the restored activity; the assertion
        // that follows checks the page's sections are still shown afterwards.
        activity.callback(new ClientAcknowledgementData(EventType.PlUS, "40001", null, true, null));
        assertTrue(shown(activity, R.id.sectionContainer).contains("Deals of the day"));
    }

    /** A customer whose address is in that area logs in: the visitor is their member; the address's id. */
    private String memberWithAddressIn(String area) throws Exception {
        // With a non-null area, logIn waits until the selected address matches the _bb_aid cookie,
        // so the returned address is non-null and its id is the member's delivery address id.
        return ProductModuleTestSupport.logIn(area).getId();
    }

    /**
     * Finds the alcohol dialog by the end of its fragment tag and returns the first match, or null
     * while none has been added.
     */
    private static DialogFragment alcoholDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().endsWith("#AlcoholAddressVerificationDialogFragmentTag")) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Age is verified on the server first, so the flow goes straight to the address dialog.
     */
    @Test
    public void alcoholStoreConfirmsTheAddressAndMakesItsAlcoholAddressCurrent() throws Exception {
        String addressId = memberWithAddressIn("Indiranagar");
        HomeApi.get().verifyAge(vid);
        Intent intent = new Intent(app, DynamicScreenActivityBB2.class).putExtra("screen", "alcohol-store");
        DynamicScreenActivityBB2 activity = Robolectric.buildActivity(DynamicScreenActivityBB2.class, intent).setup().get();

        activity.launchAlcoholFlowEntryActivity("alcohol");
        // The fragment is added before its dialog is created, so both must be non-null before the
        // window is read.
        until(() -> alcoholDialog(activity) != null && alcoholDialog(activity).getDialog() != null);
        View dialog = alcoholDialog(activity).getDialog().getWindow().getDecorView();
        // The dialog's decor view is laid out separately, because it is a different window from
        // the activity's.
        layout(dialog);
        assertTrue(texts(dialog).toString(), texts(dialog).contains("Alcohol is delivered only to the address below"));

        dialog.findViewById(R.id.btnConfirm).performClick();
        // HomeApi records the alcohol address as "alc-" followed by the member's address id, e.g.
        // "alc-" plus the id from logIn.
        until(() -> ("alc-" + addressId).equals(HomeApi.get().alcoholAddressOf(vid)));
        // the alcohol address becomes the current one and the store's landing page opens
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        // The extras are flattened to a string because only the store path inside them is checked.
        assertTrue(String.valueOf(landing.getExtras()), String.valueOf(landing.getExtras()).contains("/alcohol-store/"));
    }

    @Test
    public void alcoholStoreRefusesAnAddressOutsideItsAreas() throws Exception {
        // Jayanagar lies outside the store's areas, so the dialog should show the refusal instead
        // of a confirm step.
        memberWithAddressIn("Jayanagar");
        DynamicScreenActivityBB2 activity = Robolectric.buildActivity(DynamicScreenActivityBB2.class,
                new Intent(app, DynamicScreenActivityBB2.class).putExtra("screen", "alcohol-store")).setup().get();

        activity.launchAlcoholFlowEntryActivity("alcohol");
        until(() -> alcoholDialog(activity) != null && alcoholDialog(activity).getDialog() != null);
        View dialog = alcoholDialog(activity).getDialog().getWindow().getDecorView();
        layout(dialog);
        assertTrue(texts(dialog).toString(), texts(dialog).contains("We do not deliver alcohol to this address yet"));
        // After a refusal, no alcohol address may be recorded for the visitor.
        assertEquals(null, HomeApi.get().alcoholAddressOf(vid));
    }

    @Test
    public void alcoholAddressRefusedByTheServerShowsItsMessage() throws Exception {
        String addressId = memberWithAddressIn("Jayanagar");
        DynamicScreenActivityBB2 activity = Robolectric.buildActivity(DynamicScreenActivityBB2.class,
                new Intent(app, DynamicScreenActivityBB2.class).putExtra("screen", "alcohol-store")).setup().get();

        // Runs the address task directly, bypassing the entry flow, so the refusal comes from the
        // server's answer; its message appears in a plain dialog, which is why ShadowDialog is
        // read instead of the fragment.
        new GetAlcoholAddressIdTaskBB2<>(activity, addressId, "/alcohol-store/", "default_on_address_change").startTask();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(dialog);
        assertTrue(texts(dialog).toString(), texts(dialog).contains("We do not deliver alcohol to this address yet"));
    }

    /** Shows the partial-address dialog with that message on a dynamic page, as the alcohol flow does (not cancellable). */
    private static Dialog partialAddressDialog(CharSequence message) throws Exception {
        // Each call builds a new dynamic page activity, so the dialog is always the only alcohol
        // fragment on it.
        DynamicScreenActivityBB2 activity = Robolectric.buildActivity(DynamicScreenActivityBB2.class,
                new Intent(ApplicationProvider.getApplicationContext(), DynamicScreenActivityBB2.class).putExtra("screen", "offers-landing-page")).setup().get();
        AlcoholAddressVerificationDialogFragmentBB2.getNewInstance(0, message, null, null, false,
                AlcoholAddressVerificationDialogFragmentBB2.DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_PARTIAL_DIALOG)
                .show(activity.getSupportFragmentManager(), AlcoholAddressVerificationDialogFragmentBB2.ALCOHOL_ADDRESS_VERIFICATION_DIALOG_TAG);
        until(() -> alcoholDialog(activity) != null && alcoholDialog(activity).getDialog() != null);
        return alcoholDialog(activity).getDialog();
    }

    @Test
    public void aStyledAlcoholDialogMessageIsShown() throws Exception {
        // A SpannableString checks that a CharSequence message with spans is shown as well as a
        // String; texts() compares it by toString.
        View dialog = partialAddressDialog(new SpannableString("Add your flat number to get alcohol")).getWindow().getDecorView();
        layout(dialog);
        assertTrue(texts(dialog).toString(), texts(dialog).contains("Add your flat number to get alcohol"));
    }

    @Test
    public void aNotCancellableAlcoholDialogStaysOnBack() throws Exception {
        Dialog dialog = partialAddressDialog("Add your flat number to get alcohol");
        // Back is sent straight to the dialog; it must still be showing afterwards, because the
        // partial-address dialog is not cancellable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void caseFeedbackIsPostedWithItsRatingAndLeadsHome() throws Exception {
        Intent intent = new Intent(app, CustomerFeedbackActivityBB2.class).putExtra("case_ids", "C-881");
        CustomerFeedbackActivityBB2 activity = Robolectric.buildActivity(CustomerFeedbackActivityBB2.class, intent).setup().get();
        // The activity adds the feedback dialog fragment under this tag on creation.
        DialogFragment feedback = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cee_feedback_flag");
        until(() -> feedback.getDialog() != null);
        View dialog = feedback.getDialog().getWindow().getDecorView();

        Button submit = dialog.findViewById(R.id.btnContinue);
        ((RatingBar) dialog.findViewById(R.id.ratingBarDelExp)).setRating(4);
        ((TextView) dialog.findViewById(R.id.editTextComments)).setText("Left at the gate");
        submit.performClick();

        // HomeApi's feedback list may hold posts from other cases, so matching is done by this
        // case id.
        until(() -> HomeApi.get().feedback().stream().anyMatch(form -> "C-881".equals(form.get("case_ids"))));
        Map<String, String> posted = HomeApi.get().feedback().stream().filter(form -> "C-881".equals(form.get("case_ids"))).findFirst().get();
        // setRating(4) is posted as the text "4".
        assertEquals("4", posted.get("rating"));
        assertEquals("Left at the gate", posted.get("comments"));
        until(() -> activity.isFinishing());
        assertEquals(HomeActivityBB2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After posting, the dialog is removed, the activity finishes, and home is started.
        assertFalse(feedback.isAdded());
    }

    @Test
    public void feedbackForAPushedOrderShowsThatOrder() throws Exception {
        // The case id here names an order; the dialog is expected to show that order's number.
        Intent intent = new Intent(app, CustomerFeedbackActivityBB2.class).putExtra("case_ids", "O.1001");
        CustomerFeedbackActivityBB2 activity = Robolectric.buildActivity(CustomerFeedbackActivityBB2.class, intent).setup().get();
        DialogFragment feedback = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cee_feedback_flag");
        until(() -> feedback.getDialog() != null);
        View dialog = feedback.getDialog().getWindow().getDecorView();
        // The order line arrives after the dialog opens, so the window is laid out again on every
        // poll before the texts are read.
        until(() -> {
            layout(dialog);
            return texts(dialog).contains("Order #BB1001");
        });
    }
}
