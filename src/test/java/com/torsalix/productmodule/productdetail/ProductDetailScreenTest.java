/*
 * Robolectric tests that open ProductDetailActivityBB2 for a sku and use it as a visitor would.
 * They wait for text, click views found in the window's tree, and check the basket,
 * saved-for-later, the cosmetic shades sheet, the image zoom screen and reloads. Three recursive
 * helpers find views: productView by a ProductBB2 tag, textView by exact text, and tagged by any
 * tag plus a click listener. shown() joins every text with "|" for contains checks and for failure
 * messages. setUp registers a new visitor for each test, and tests that need a member set an auth
 * token from that visitor id before the page opens.
 */
package com.torsalix.productmodule.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.CosmeticProductApiParentObjectBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.SaveForLaterProductIdResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.ProductModuleTestSupport;
import com.torsalix.productmodule.productdetail.activity.PDImageZoomActivityBB2;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;
import com.torsalix.productmodule.productdetail.fragment.CosmeticShadesFragmentBB2;
import com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The product page as a visitor opens it: the product from the stand-in, its pack sizes, basket and saved-for-later. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ProductDetailScreenTest {

    private ProductDetailActivityBB2 activity;
    /**
     * Visitor id from newVisitor. The member tests build their auth token from it.
     */
    private String vid;

    @Before
    public void setUp() throws Exception {
        vid = ProductModuleTestSupport.newVisitor("pd-screen");
    }

    private void open(String sku) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The page learns which product to show only from the "sku_id" extra.
        Intent intent = new Intent(app, ProductDetailActivityBB2.class).putExtra("sku_id", sku);
        // setup() runs create through resume. The page's data still arrives afterwards, which is
        // why the tests wait on text.
        activity = Robolectric.buildActivity(ProductDetailActivityBB2.class, intent).setup().get();
    }

    private String shown() {
        // Joining with "|" keeps texts apart, so a contains match cannot span two neighbouring
        // views unless a text itself holds "|".
        return String.join("|", ProductModuleTestSupport.texts(activity.getWindow().getDecorView()));
    }

    /**
     * Waits for the text. On timeout, it rethrows with every text on screen in the message, so the
     * failure shows what the page held instead.
     */
    private void until(String text) throws Exception {
        try {
            ProductModuleTestSupport.until(() -> shown().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + shown(), e);
        }
    }

    /** The first shown view under root whose tag (under key) is the product of this sku. */
    private static View productView(View root, int key, String sku) {
        // Walks the tree depth-first, checking each parent before its children and earlier
        // children first. Hidden views are skipped, so only a product view that is on screen is
        // returned.
        Object tag = root.getTag(key);
        if (root.isShown() && tag instanceof ProductBB2 && sku.equals(((ProductBB2) tag).getSkuId())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = productView(((ViewGroup) root).getChildAt(i), key, sku);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text view under root that reads text. */
    private static View textView(View root, String text) {
        // Needs the whole text to match, so "3 shades" does not match a longer label that contains
        // it.
        if (root.isShown() && root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View shownView(int id) {
        View view = activity.findViewById(id);
        // Fails the test if the view is missing or not shown, so the click that follows never goes
        // to a hidden view.
        assertTrue(view != null && view.isShown());
        return view;
    }

    @Test
    public void pageShowsTheProductFromTheServer() throws Exception {
        open("40008");
        until("Premium Tea");
        // The product's price must appear along with its name.
        assertTrue(shown().contains("\u20B9260"));
    }

    @Test
    public void addToBasketFromThePagePutsItInTheServersBasket() throws Exception {
        open("40008");
        // Waits for the button label, so the click lands once the page has its product.
        until("Add to basket");
        shownView(R.id.view_add_to_basket).performClick();
        // Exactly 1 after a single click; a second add on one tap would fail this.
        ProductModuleTestSupport.until(() -> CartInfoService.getInstance().totalQuantityInBasket("40008") == 1);
    }

    @Test
    public void choosingAnotherPackSizeShowsThatPack() throws Exception {
        open("40008");
        // "250 g" is a pack-size label, so the pack list has loaded.
        until("250 g");
        // Each pack is a view tagged with its ProductBB2 under R.id.product. 40009 is the other
        // pack of 40008.
        View pack = productView(activity.getWindow().getDecorView(), R.id.product, "40009");
        assertNotNull(pack);
        pack.performClick();
        // The page now shows the price of pack 40009.
        until("\u20B9135");
    }

    @Test
    public void saveForLaterFromThePageSavesItForTheMember() throws Exception {
        // The token and the reset both come before open(), so every request the page makes carries
        // this visitor's token.
        SdkHelper.INSTANCE.setAuthTokenOfClient("token-" + vid);
        AuthParametersBB2.reset();
        open("40008");
        until("Save For Later");
        shownView(R.id.view_sfl).performClick();
        until("Saved");
        // A separate view model asks the server directly, so the check covers the saved state and
        // not just the "Saved" label.
        ProductDetailDataTest.ViewModel viewModel = ProductDetailDataTest.ViewModel.create(activity);
        ApiResponseBB2<SaveForLaterProductIdResponseBB2> saved = ProductModuleTestSupport.result(
                viewModel.mSaveForLaterProductListMutableLiveData.getMutableLiveData(), viewModel::getSaveForLaterList);
        assertTrue(saved.getResponseData().getProductIds().contains("40008"));
    }

    /** Opens product 40010's page and its shades sheet, and returns the sheet. */
    private View openShadesSheet() throws Exception {
        open("40010");
        // Waits for the "3 shades" label, which is also the view clicked to open the sheet.
        until("3 shades");
        textView(activity.getWindow().getDecorView(), "3 shades").performClick();
        // The sheet is shown under the tag "CosmeticShadesFragmentBB2" after the click, so the
        // test waits for it to appear.
        ProductModuleTestSupport.until(() -> activity.getSupportFragmentManager().findFragmentByTag("CosmeticShadesFragmentBB2") != null);
        // A dialog's content lives in its own window, so the sheet's views are searched under the
        // dialog's decor view and not the activity's.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CosmeticShadesFragmentBB2"))
                .getDialog().getWindow().getDecorView();
    }

    @Test
    public void cosmeticShadesSheetChangesTheShadeOnThePage() throws Exception {
        View sheet = openShadesSheet();
        try {
            // On timeout, the texts in the sheet go into the failure message.
            ProductModuleTestSupport.until(() -> productView(sheet, R.id.product, "40011") != null);
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + ProductModuleTestSupport.texts(sheet), e);
        }
        productView(sheet, R.id.product, "40011").performClick();
        until("Nude Pink");
        // The earlier shade's name must be gone, so the page switched shade rather than adding a
        // second one.
        assertTrue(!shown().contains("Ruby Red"));
    }

    /** The shades that the sheet fetches stay in it when that answer reaches it a second time. */
    @Test
    public void shadesSheetKeepsItsShadesWhenTheSameAnswerComesAgain() throws Exception {
        open("40010");
        until("3 shades");
        // Lists the three shade skus under additional_attr.cosmetic.skus for parent 40010.
        ProductBB2 parent = new Gson().fromJson("{\"id\": \"40010\", \"additional_attr\": {\"cosmetic\": {\"skus\": [40010, 40011, 40012]}}}", ProductBB2.class);
        // An empty shade list is passed, so the sheet must fetch its shades itself.
        CosmeticShadesFragmentBB2 fetching = CosmeticShadesFragmentBB2.newInstance(new ArrayList<>(), parent, parent, null);
        fetching.show(activity.getSupportFragmentManager(), "fetching");
        ProductModuleTestSupport.until(() -> fetching.getDialog() != null
                && productView(fetching.getDialog().getWindow().getDecorView(), R.id.product, "40011") != null);
        // The activity-scoped CosmeticShadesViewModel's live data is given its own current value
        // again, so observers receive the same answer a second time.
        MutableLiveData<ApiResponseBB2<CosmeticProductApiParentObjectBB2>> shades = new ViewModelProvider(activity)
                .get(CosmeticShadesViewModel.class).getProductDetailsMutableLiveData().getMutableLiveData();
        shades.setValue(shades.getValue());
        // One more call with a condition that already holds, after the repeat delivery and before
        // the check.
        ProductModuleTestSupport.until(() -> true);
        assertNotNull(productView(fetching.getDialog().getWindow().getDecorView(), R.id.product, "40011"));
    }

    /** The first shown view under root that has a tag under key and a click listener. */
    private static View tagged(View root, int key) {
        // A view matches if it is shown, carries any tag under key and has a click listener.
        if (root.isShown() && root.getTag(key) != null && root.hasOnClickListeners()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((ViewGroup) root).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappingTheImageOpensItsZoomScreen() throws Exception {
        open("40008");
        // Image views carry a tag under R.id.pos, and the search waits until one with a click
        // listener is shown.
        ProductModuleTestSupport.until(() -> tagged(activity.getWindow().getDecorView(), R.id.pos) != null);
        tagged(activity.getWindow().getDecorView(), R.id.pos).performClick();
        // Under Robolectric the click only records the started intent. The zoom screen is then
        // built from that intent by hand.
        Intent zoom = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(zoom);
        // The first image URL holds the sku, so the zoom screen got this product's images.
        assertTrue(zoom.getStringArrayListExtra("IMAGE_URL_LIST").get(0).contains("40008"));
        PDImageZoomActivityBB2 screen = Robolectric.buildActivity(PDImageZoomActivityBB2.class, zoom).setup().get();
        ProductModuleTestSupport.until(() -> {
            androidx.recyclerview.widget.RecyclerView images = screen.findViewById(R.id.recyclerImageSlider);
            // 40008 has one image, so the slider must show exactly one item.
            return images.getAdapter() != null && images.getAdapter().getItemCount() == 1;
        });
    }

    /** How many rows of this type the page's section list holds. */
    private long rows(String type) {
        // Section data that is not there yet counts as zero rows, so a wait on rows keeps polling
        // rather than throwing.
        if (activity.getViewModelBB2().getSectionData() == null) return 0;
        return activity.getViewModelBB2().getSectionData().getSections().stream()
                .filter(section -> section != null && type.equals(section.getSectionType())).count();
    }

    @Test
    public void pageOpenedAgainShowsTheReviewsOnce() throws Exception {
        open("40001");
        ProductModuleTestSupport.until(() -> rows("product_review_top_review_item") == 1);
        // A new intent for the same sku makes the page load again on the same activity.
        activity.onNewIntent(new Intent(activity, ProductDetailActivityBB2.class).putExtra("sku_id", "40001"));
        ProductModuleTestSupport.until(() -> rows("product_review_top_review_item") >= 1);
        // every answer of the reload in
        for (int i = 0; i < 100; i++) ProductModuleTestSupport.until(() -> true);
        // Both review rows appear once after the reload, so reloading replaced them rather than
        // adding copies.
        assertEquals(1, rows("product_review_top_review_item"));
        assertEquals(1, rows("product_review_avg_rating_info"));
    }

    @Test
    public void pageReloadedAfterALoginFromItShowsTheProductAgain() throws Exception {
        open("40001");
        ProductModuleTestSupport.until(() -> rows("product_review_top_review_item") == 1);
        // Delivers request code 105 and result code 1357 with no data to the page.
        activity.onActivityResult(105, 1357, null);
        // The page has to end with a selected product and a single top-review row.
        ProductModuleTestSupport.until(() -> activity.getViewModelBB2().getSelectedProduct() != null
                && rows("product_review_top_review_item") == 1);
    }

    @Test
    public void oneTapOnNotifyMeOfAnOutOfStockShadeAsksToBeNotified() throws Exception {
        SdkHelper.INSTANCE.setAuthTokenOfClient("token-" + vid);
        AuthParametersBB2.reset();
        View sheet = openShadesSheet();
        // 40012 is the out-of-stock shade in the sheet.
        ProductModuleTestSupport.until(() -> productView(sheet, R.id.product, "40012") != null);
        productView(sheet, R.id.product, "40012").performClick();
        // The notify-me button belongs to the sheet, so it is looked up under the sheet's view.
        View notifyMe = sheet.findViewById(R.id.view_notify_me);
        ProductModuleTestSupport.until(notifyMe::isShown);
        notifyMe.performClick();
        // A single tap must be enough for the sheet to switch to the notified view.
        ProductModuleTestSupport.until(() -> sheet.findViewById(R.id.view_notified).isShown());
    }
}
