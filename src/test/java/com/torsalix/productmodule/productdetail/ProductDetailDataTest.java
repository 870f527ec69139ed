/*
 * Robolectric tests of the product page's data layer. They use a ViewModel subclass of
 * ProductDetailViewModelImplBB2 with a real ProductDetailRepositoryBB2, and the two share one
 * PageBuilderApiHelper. Each test passes ProductModuleTestSupport.result the live data to read
 * along with the call that should fill it, then checks the ApiResponseBB2 it returns for state,
 * data or error. The subclass replaces the selected-product and parent-product setters with plain
 * fields, so a test can see what loading the detail chose. setUp registers a visitor with
 * newVisitor("pd-data") and builds a fresh view model for every test. The last test uses
 * ProductDetailViewModelBB2 directly to check how related sections are merged.
 */
package com.torsalix.productmodule.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.TopReview;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.ProductApiParentObjectBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.SaveForLaterProductIdResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.RatingsReviewPostResponse;
import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Screen;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.productmodule.ProductModuleTestSupport;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelImplBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The product page's data (ProductDetailViewModelImplBB2 and its repository) against the server
 * stand-in: the detail query with pack sizes, the saved-for-later ids, and ratings and reviews
 * (top reviews, rating a bought product, liking and flagging a review).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailDataTest {

    /**
     * The overrides replace the base setters. selected and parent keep the last product passed in,
     * and setSelectedSkuId ignores its argument, so whatever the base class does in these setters
     * does not run here.
     */
    static final class ViewModel extends ProductDetailViewModelImplBB2 {
        /**
         * Both stay null until a detail load calls the setters.
         */
        ProductBB2 selected, parent;

        ViewModel(PageBuilderApiHelper helper, Context context) {
            // The helper passed to the base class is the same one the repository uses, so both
            // send their requests through one API service.
            super(helper, new ProductDetailRepositoryBB2(new BasePrefHelper(context), new SessionHelper(context), helper),
                    ProductModuleTestSupport.noAnalytics());
        }

        static ViewModel create(Context context) {
            // Builds the API service from the given context. ProductDetailScreenTest also calls
            // this with its activity, to read the server's state apart from the screen.
            return new ViewModel(new PageBuilderApiHelper(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context)), context);
        }

        @Override
        public void setSelectedProduct(ProductBB2 chosenProduct) {
            selected = chosenProduct;
        }

        @Override
        public void setParentProduct(ProductBB2 parentProduct) {
            parent = parentProduct;
        }

        /**
         * Ignores the sku id; the tests read selected and parent instead.
         */
        @Override
        public void setSelectedSkuId(String skuId) {
        }
    }

    private Context context;
    private ViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        ProductModuleTestSupport.newVisitor("pd-data");
        viewModel = ViewModel.create(context);
    }

    /**
     * Builds a GraphQL-style request body. For "40008" it gives {"query": "...product(id:
     * $id)...", "variables": {"id": "40008"}, "list_type": "pd"}.
     */
    private static JsonObject detailQuery(String sku) {
        JsonObject variables = new JsonObject();
        variables.addProperty("id", sku);
        JsonObject query = new JsonObject();
        query.addProperty("query", "query ProductDetail($id: String) { product(id: $id) { id desc } }");
        query.add("variables", variables);
        query.addProperty("list_type", "pd");
        return query;
    }

    @Test
    public void detailQueryGivesTheProductWithItsPackSizesRatingAndAboutText() throws Exception {
        // The detail answer is read from getProductDetailsMutableLiveData, which the
        // getProductDetailsApiResponse call fills.
        ApiResponseBB2<ProductApiParentObjectBB2> answer = ProductModuleTestSupport.result(
                viewModel.getProductDetailsMutableLiveData().getMutableLiveData(),
                () -> viewModel.getProductDetailsApiResponse(detailQuery("40008")));
        assertEquals(ApiStateBB2.SUCCESS, answer.getApiStateBB2());
        ProductBB2 product = answer.getResponseData().getProductApiDataObjectBB2().getProductBB2();
        assertEquals("40008", product.getSkuId());
        List<String> packs = new ArrayList<>();
        // The pack sizes come from the product's children, in their order. The page's own sku
        // 40008 is first, then 40009.
        product.getChildren().forEach(child -> packs.add(child.getSkuId()));
        assertEquals(List.of("40008", "40009"), packs);
        assertEquals("About the Product", product.getProductAdditionalInfoBB2List().get(0).getTitle());
        assertEquals("40008", product.getRatingInfoBB2().getSkuId());
        // the page's product is both the parent and the one chosen, before observers hear of it
        assertEquals("40008", viewModel.parent.getSkuId());
        assertEquals("40008", viewModel.selected.getSkuId());
    }

    @Test
    public void aProductWhoseFirstPackSizeIsAnotherSkuCanBeAddedAlongWithItsPackSizes() {
        // The product is 40009, but its first child is 40008. The test expects that mismatch still
        // allows the parent to be added along with its children.
        ProductBB2 product = new Gson().fromJson("{\"id\":\"40009\",\"children\":[{\"id\":\"40008\"}]}", ProductBB2.class);
        assertTrue(product.canAddParentProductAlongWithChildren());
    }

    @Test
    public void unknownProductIsAnErrorThePageShows() throws Exception {
        ApiResponseBB2<ProductApiParentObjectBB2> answer = ProductModuleTestSupport.result(
                viewModel.getProductDetailsMutableLiveData().getMutableLiveData(),
                () -> viewModel.getProductDetailsApiResponse(detailQuery("99999")));
        // An unknown sku comes back as a FAILED state with error data, not as an exception.
        assertEquals(ApiStateBB2.FAILED, answer.getApiStateBB2());
        assertEquals(410, answer.getErrorData().getErrorCode());
    }

    @Test
    public void savedForLaterIdsListWhatTheMemberSaved() throws Exception {
        // The save goes through the repository before the list is fetched, so 40003 must appear in
        // the saved ids.
        ProductModuleTestSupport.call(viewModel.getRepository().addToSfl("40003"));
        ApiResponseBB2<SaveForLaterProductIdResponseBB2> answer = ProductModuleTestSupport.result(
                viewModel.mSaveForLaterProductListMutableLiveData.getMutableLiveData(), viewModel::getSaveForLaterList);
        assertEquals(ApiStateBB2.SUCCESS, answer.getApiStateBB2());
        assertTrue(answer.getResponseData().getProductIds().contains("40003"));
    }

    @Test
    public void topReviewsThenRateLikeAndFlag() throws Exception {
        ApiResponseBB2<ProductReviews> reviews = ProductModuleTestSupport.result(
                viewModel.mProductReviewsMutableLiveData.getMutableLiveData(), () -> viewModel.getTopReviews("40001", 0, 3));
        ProductReviews top = reviews.getResponseData();
        // The product starts with 3 ratings. After this visitor rates it, the count is 3 + 1 = 4
        // (checked further down).
        assertEquals(3, top.getProductRatingStats().getProductRatingsCount());
        assertEquals(2, top.getTopReviewsList().size());
        // 40001 is in a past order, so the visitor may rate it under the solicitation id given
        String solicitation = top.getMyReview().getSolicitationId();
        assertNotNull(solicitation);
        // The visitor has a solicitation but no review yet, so userReview is null before the
        // rating is posted.
        assertNull(top.getMyReview().userReview);

        ApiResponseBB2<RatingsReviewPostResponse> rated = ProductModuleTestSupport.result(
                viewModel.mReviewRatingLiveData.getMutableLiveData(), () -> viewModel.postProductReviewRating(solicitation, 4));
        assertEquals(ApiStateBB2.SUCCESS, rated.getApiStateBB2());
        assertEquals(4, rated.getResponseData().getUserReview().rating);

        // The same review is liked and then flagged, so that both marks can be checked on it after
        // a reload.
        TopReview first = top.getTopReviewsList().get(0);
        ApiResponseBB2 liked = ProductModuleTestSupport.result(viewModel.mReviewLikeLiveData.getMutableLiveData(),
                () -> viewModel.postLikeReview(first.getUserReviewId(), true));
        assertEquals(ApiStateBB2.SUCCESS, liked.getApiStateBB2());
        ApiResponseBB2 flagged = ProductModuleTestSupport.result(viewModel.mReviewFlagLiveData.getMutableLiveData(),
                () -> viewModel.postFlagReview(first.getUserReviewId()));
        assertEquals(ApiStateBB2.SUCCESS, flagged.getApiStateBB2());

        // Fetching again reads the server's stored state, not the earlier answer.
        ProductReviews after = ProductModuleTestSupport.result(viewModel.mProductReviewsMutableLiveData.getMutableLiveData(),
                () -> viewModel.getTopReviews("40001", 0, 3)).getResponseData();
        // The earlier review is found by its id rather than by position, so the check still passes
        // if the order changes.
        TopReview again = after.getTopReviewsList().stream()
                .filter(r -> r.getUserReviewId() == first.getUserReviewId()).findFirst().get();
        assertTrue(again.isReviewLiked());
        assertTrue(again.isReviewFlagged());
        assertEquals(4, after.getProductRatingStats().getProductRatingsCount());
        assertEquals(4, after.getMyReview().userReview.rating);
    }

    @Test
    public void ratingAProductNeverBoughtIsRefused() throws Exception {
        ApiResponseBB2<RatingsReviewPostResponse> rated = ProductModuleTestSupport.result(
                viewModel.mReviewRatingLiveData.getMutableLiveData(), () -> viewModel.postProductReviewRating("nobody-40005", 5));
        assertEquals(ApiStateBB2.FAILED, rated.getApiStateBB2());
        assertFalse(rated.getErrorData().getErrorDisplayMsg().isEmpty());
    }

    @Test
    public void relatedSectionsJoinAPageWithoutSectionsAndOneWithoutATypeLoadsNoCarousel() {
        // The real ProductDetailViewModelBB2 is used here, not the subclass, so its own setters
        // run.
        PageBuilderApiHelper helper = new PageBuilderApiHelper(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context));
        ProductDetailViewModelBB2 page = new ProductDetailViewModelBB2(helper, new ProductDetailRepositoryBB2(
                new BasePrefHelper(context), new SessionHelper(context), helper), ProductModuleTestSupport.noAnalytics());
        Screen first = new Screen();
        // A section info with no sections list set.
        first.setSectionInfo(new SectionInfoBB2());
        // Adding the first screen must cope with its missing sections and contribute nothing.
        page.addRelatedProductSectionData(first);
        SectionInfoBB2 related = new SectionInfoBB2();
        // Wrapped in an ArrayList so the list is mutable; List.of alone gives an immutable list.
        related.setSections(new ArrayList<>(List.of(new JavelinSection())));
        Screen second = new Screen();
        second.setSectionInfo(related);
        page.addRelatedProductSectionData(second);
        // 0 sections from the first screen + 1 from the second = 1.
        assertEquals(1, page.getSectionData().getSections().size());
        // The only section has no type, so loading the dynamic products is expected to leave the
        // similar-items carousel unavailable.
        page.startLoadingDynamicProductInBackground("40001");
        assertFalse(page.getProductCarouselDetails().isSimilarItemsSectionAvailable());
    }
}
