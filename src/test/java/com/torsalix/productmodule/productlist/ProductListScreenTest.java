/*
 * Drives the product listing activity under Robolectric, opened through getProductListIntent the
 * way its callers build it, and checks what the window shows. Each test builds its intent with
 * intent(). It then polls ProductModuleTestSupport.until against shown(), which joins every text
 * in the window's view tree. It acts through tap(), which finds a visible view by its text with
 * find() and clicks that view or its nearest clickable parent. The filter tests reach the sort and
 * filter dialog through openFilter(), and dialog() looks that dialog up by its class name used as
 * the fragment tag.
 */
package com.torsalix.productmodule.productlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.productmodule.ProductModuleTestSupport;
import com.torsalix.productmodule.filterModule.views.fragments.FilterSortControllerDialogFragmentBB2;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.util.shimmer.ShimmerTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The product listing as its callers open it (getProductListIntent), on the listing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ProductListScreenTest {

    /**
     * Application context set in setUp; intent() needs it to build every listing intent.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // A new visitor is registered for every test, named "product-list".
        ProductModuleTestSupport.newVisitor("product-list");
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume and makes it
     * visible, so the listing has begun loading when this returns.
     */
    private Activity open(String type, String slug, String title) {
        return Robolectric.buildActivity(ProductListActivityBB2.class, intent(type, slug, title)).setup().get();
    }

    /**
     * The query list carries the type and slug pairs, and the slug, title and type are also passed
     * as separate arguments in that order, with false and null for the other two.
     */
    private Intent intent(String type, String slug, String title) {
        ArrayList<NameValuePair> query = new ArrayList<>();
        query.add(new NameValuePair("type", type));
        query.add(new NameValuePair("slug", slug));
        return ProductListActivityBB2.getProductListIntent(context, false, query, null, slug, title, type);
    }

    /**
     * Texts are joined with "|", so a contains check can also match a string that spans two
     * neighbouring texts only when that string has the bare "|" between them.
     */
    private static String shown(Activity activity) {
        return String.join("|", ProductModuleTestSupport.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void brandListingListsItsProductsAndAddsToBasket() throws Exception {
        Activity activity = open("pb", "fresho", "Fresho");
        // Both names must be present in the same poll, so a half-loaded list keeps the wait going.
        ProductModuleTestSupport.until(() -> shown(activity).contains("Banana - Robusta") && shown(activity).contains("Tomato - Hybrid"));
        // tap() clicks the first visible "Add" in depth-first order, which is the first product's
        // button as laid out in the view tree.
        tap(activity.getWindow().getDecorView(), "Add");
        // The basket summary text after one add must read exactly "1 item | Rs 50".
        ProductModuleTestSupport.until(() -> shown(activity).contains("1 item | Rs 50"));
    }

    @Test
    public void aNewListingIntentShowsThatListing() throws Exception {
        // The controller is kept so that a second intent can be delivered to this same activity
        // instance.
        ActivityController<ProductListActivityBB2> controller =
                Robolectric.buildActivity(ProductListActivityBB2.class, intent("pb", "fresho", "Fresho")).setup();
        Activity activity = controller.get();
        ProductModuleTestSupport.until(() -> shown(activity).contains("Banana - Robusta"));
        // Robolectric's newIntent hands the intent to the running activity's onNewIntent instead
        // of starting a new activity.
        controller.newIntent(intent("pc", "beverages", "Beverages"));
        // Requiring the old product to be gone shows the new listing replaced the old one rather
        // than being added below it.
        ProductModuleTestSupport.until(() -> shown(activity).contains("Classic Coffee") && !shown(activity).contains("Banana - Robusta"));
    }

    @Test
    public void backOnAListingWithAnEmptyQueryCloses() throws Exception {
        // The query list is empty, the slug and title are empty, and the type is null.
        Activity activity = Robolectric.buildActivity(ProductListActivityBB2.class,
                ProductListActivityBB2.getProductListIntent(context, false, new ArrayList<>(), null, "", "", null)).setup().get();
        activity.onBackPressed();
        // isFinishing() is true only once finish() has been called, so the back press closed the
        // screen.
        assertTrue(activity.isFinishing());
    }

    /** The listing's shimmer lines stop pulsing while they are off the window and pulse again once back. */
    @Test
    public void shimmerPausesWhileItsViewIsOffTheWindow() throws Exception {
        // A plain FragmentActivity hosts the shimmer line, so only the view itself drives the
        // redraws.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous subclass below raise the count, because captured
        // locals must be effectively final.
        int[] redraws = {0};
        // invalidate() is overridden to count every redraw request while still passing it on.
        ShimmerTextView line = new ShimmerTextView(activity) {
            @Override
            public void invalidate() {
                redraws[0]++;
                super.invalidate();
            }
        };
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The line is attached at 200 by 40 pixels, a non-zero size for it to draw in.
        content.addView(line, 200, 40);
        // More than three redraws after attaching shows that the pulse is running.
        ProductModuleTestSupport.until(() -> redraws[0] > 3);

        content.removeView(line);
        // The counter is reset only after removal, so redraws from the attached period are not
        // counted.
        redraws[0] = 0;
        // Thirty passes through until() with a condition that already holds give the animation
        // time to run; any redraw counted during them fails the check below.
        for (int i = 0; i < 30; i++) ProductModuleTestSupport.until(() -> true);
        assertEquals(0, redraws[0]);

        // The same instance is attached again, so the pulse must restart on reattachment rather
        // than only on first attach.
        content.addView(line, 200, 40);
        ProductModuleTestSupport.until(() -> redraws[0] > 3);
    }

    /** Taps the shown view with that text (or its nearest clickable parent). */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // The failure message lists every text under the root, to show what was on screen instead.
        if (view == null) throw new AssertionError("no " + text + " in " + ProductModuleTestSupport.texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Depth-first, pre-order search. A view that isn't VISIBLE is skipped together with its whole
     * subtree. contentEquals compares the characters of the CharSequence, so styled text still
     * matches its plain string.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void filterAndSortChangeTheListing() throws Exception {
        Activity activity = open("pc", "beverages", "Beverages");
        // The beverages listing starts with three products, and Classic Coffee is among them.
        ProductModuleTestSupport.until(() -> shown(activity).contains("Classic Coffee") && shown(activity).contains("3 products"));

        View sheet = openFilter(activity);
        // Ticking "Tata Tea" in the sheet updates the sheet's own count to "2 products found"
        // before anything is applied.
        tap(sheet, "Tata Tea");
        ProductModuleTestSupport.until(() -> ProductModuleTestSupport.texts(sheet).contains("2 products found"));
        tap(sheet, "Apply");
        // After Apply the listing drops to two products, and Classic Coffee is no longer among
        // them.
        ProductModuleTestSupport.until(() -> shown(activity).contains("2 products") && !shown(activity).contains("Classic Coffee"));

        // The dialog is opened a second time, now for the sort page.
        View sortSheet = openFilter(activity);
        tap(sortSheet, "Sort by");
        tap(sortSheet, "Price - Low to High");
        tap(sortSheet, "Apply");
        // indexOf returns -1 for a missing text, so for example 120 < -1 is false: both weights
        // must be shown, with "250 g" ahead of "500 g" in tree order, for the wait to end.
        ProductModuleTestSupport.until(() -> shown(activity).indexOf("250 g") >= 0
                && shown(activity).indexOf("250 g") < shown(activity).indexOf("500 g"));
    }

    /** An open sort and filter dialog still lists and applies the sorts once the screen is rotated. */
    @Test
    public void sortPageKeepsItsOptionsAcrossRotation() throws Exception {
        // The controller is kept so it can apply the configuration change to this activity.
        ActivityController<ProductListActivityBB2> controller =
                Robolectric.buildActivity(ProductListActivityBB2.class, intent("pc", "beverages", "Beverages")).setup();
        ProductModuleTestSupport.until(() -> shown(controller.get()).contains("Classic Coffee"));
        // The dialog is switched to its sort page before rotating, so the rotation happens while
        // that page is open.
        tap(openFilter(controller.get()), "Sort by");
        // The current configuration is copied and only its orientation is changed.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A configuration change may recreate the activity, so the activity is read from the
        // controller again below.
        controller.configurationChange(landscape).visible();
        Activity activity = controller.get();
        // The dialog is looked up again by tag, and the wait lasts until its Dialog exists and the
        // sort option is listed, because a restored fragment is a new instance.
        ProductModuleTestSupport.until(() -> dialog(activity) != null && dialog(activity).getDialog() != null
                && ProductModuleTestSupport.texts(dialog(activity).getDialog().getWindow().getDecorView()).contains("Price - Low to High"));
        View sheet = dialog(activity).getDialog().getWindow().getDecorView();
        tap(sheet, "Price - Low to High");
        tap(sheet, "Apply");
        ProductModuleTestSupport.until(() -> shown(activity).indexOf("250 g") >= 0
                && shown(activity).indexOf("250 g") < shown(activity).indexOf("500 g"));
    }

    /** On a listing whose answer carries no sorts, the filter dialog still applies the ticked filter. */
    @Test
    public void filterAppliesOnAListingWithoutSorts() throws Exception {
        Activity activity = open("pc", "beverages", "Beverages");
        ProductModuleTestSupport.until(() -> shown(activity).contains("Classic Coffee") && shown(activity).contains("3 products"));
        // Fetches the view model from the activity's ViewModelProvider and sets its sort options
        // to null before the dialog is opened.
        new ViewModelProvider((FragmentActivity) activity).get(ProductListFragmentViewModelBB2.class).setSortOptions(null);

        View sheet = openFilter(activity);
        tap(sheet, "Tata Tea");
        ProductModuleTestSupport.until(() -> ProductModuleTestSupport.texts(sheet).contains("2 products found"));
        tap(sheet, "Apply");
        ProductModuleTestSupport.until(() -> shown(activity).contains("2 products") && !shown(activity).contains("Classic Coffee"));
    }

    /** Opens the list's sort and filter dialog; returns its window's view. */
    private static View openFilter(Activity activity) throws Exception {
        // Opening the dialog is asynchronous, so the wait below covers the fragment being added,
        // its Dialog being created and the "Apply" button being shown.
        tap(activity.getWindow().getDecorView(), "Filter");
        ProductModuleTestSupport.until(() -> dialog(activity) != null && dialog(activity).getDialog() != null
                && ProductModuleTestSupport.texts(dialog(activity).getDialog().getWindow().getDecorView()).contains("Apply"));
        return dialog(activity).getDialog().getWindow().getDecorView();
    }

    /**
     * The lookup uses the dialog class's name as the tag and returns null while no such fragment
     * has been added.
     */
    private static DialogFragment dialog(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(FilterSortControllerDialogFragmentBB2.class.getName());
    }
}
