/*
 * Calls the member's own product lists through ProductListRepositoryBB2 and checks the SKUs each
 * one returns. These are the saved-for-later list, also through its view model for one page and
 * one removal, the smart basket with its category quick filters, "did you forget",
 * recommendations, and one past order's products. answer() turns an enqueued Retrofit call into a
 * blocking result. list() asks for page 1 of a type and slug, and skus() reads the product ids of
 * the first tab. Saving through addToSfl and adding to the basket change what later list calls
 * return, so the order of calls inside each test matters.
 */
package com.torsalix.productmodule.saveforlater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.bb2coreModule.MainLooperWait;
import com.torsalix.productmodule.ProductModuleTestSupport;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiHelper;
import com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;

/**
 * The member's own product lists against the server stand-in: the saved-for-later long list (its
 * view model: a page, a removal), the smart basket with its category tabs, "did you forget",
 * recommendations, and a past order's products for shopping from that order.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListsDataTest {

    private ProductListRepositoryBB2 repository;

    @Before
    public void setUp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ProductModuleTestSupport.newVisitor("pd-lists");
        // A new repository per test, on a refreshed API service, after a new visitor named
        // "pd-lists" is registered.
        repository = new ProductListRepositoryBB2(new ProductListApiHelper(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context)),
                new BasePrefHelper(context), new SessionHelper(context));
    }

    /**
     * Blocks on a latch released by either callback. onFailure stores nothing, so a failed call
     * returns null and the caller fails on first use. The assertion fails the test if
     * MainLooperWait does not see the latch released within its limit of 20.
     */
    private static <T> T answer(Call<T> call) throws InterruptedException {
        AtomicReference<T> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.enqueue(new BBNetworkCallbackBB2<T>() {
            @Override
            public void onSuccess(T response) {
                answer.set(response);
                done.countDown();
            }

            @Override
            public void onFailure(int code, ErrorData errorData) {
                done.countDown();
            }
        });
        assertTrue(MainLooperWait.await(done, 20));
        return answer.get();
    }

    /**
     * Only the first tab's products are read, in response order; a response with no tabs throws
     * here.
     */
    private static List<String> skus(ProductListResponseBB2 response) {
        List<String> skus = new ArrayList<>();
        for (ProductBB2 p : response.getTabs().get(0).getProductInfo().getProducts()) skus.add(p.getSkuId());
        return skus;
    }

    private ProductListResponseBB2 list(String type, String slug) throws InterruptedException {
        Map<String, String> query = new HashMap<>();
        query.put("type", type);
        query.put("slug", slug);
        // Always the first page, so each check sees the start of the list.
        query.put("page", "1");
        return answer(repository.productList(query));
    }

    @Test
    public void savedForLaterPageListsTheSavedProductsAndARemovalTakesOneOff() throws Exception {
        ProductModuleTestSupport.call(repository.addToSfl("40003"));
        ProductModuleTestSupport.call(repository.addToSfl("40005"));
        // The view model gets the no-op analytics from ProductModuleTestSupport and the same
        // repository that saved the products.
        SaveForLaterViewModelBB2 viewModel = new SaveForLaterViewModelBB2(ProductModuleTestSupport.noAnalytics(), repository);
        // result() is given the live data that receives the next page and the fetch that fills it,
        // and returns the response posted there.
        ApiResponseBB2<ProductListResponseBB2> page = ProductModuleTestSupport.result(
                viewModel.getNextPageProductListResponseMutableLiveData().getMutableLiveData(),
                () -> viewModel.fetchSaveForLaterNextPageProducts("sfl", "all", 1));
        assertEquals(ApiStateBB2.SUCCESS, page.getApiStateBB2());
        // The order is checked as well as the contents: 40003 and then 40005, the order they were
        // saved in.
        assertEquals(List.of("40003", "40005"), skus(page.getResponseData()));

        ApiResponseBB2<CartOperationApiResponseBB2> removed = ProductModuleTestSupport.result(
                viewModel.getDeleteSflMutableLivedata().getMutableLiveData(), () -> viewModel.removeFromSflLongList("40003"));
        assertEquals(ApiStateBB2.SUCCESS, removed.getApiStateBB2());
        // The remaining list is read again through the repository, not the view model, so the
        // check covers what the server now holds.
        assertEquals(List.of("40005"), skus(list("sfl", "all")));
    }

    @Test
    public void smartBasketHoldsPastOrdersProductsWithACategoryTabEach() throws Exception {
        ProductListResponseBB2 all = list("mem.sb", "all");
        Tab tab = all.getTabs().get(0);
        assertEquals("mem.sb", tab.getTabInfo().getTabType());
        assertTrue(tab.getTabInfo().hasTitleAndDesc());
        List<String> bought = skus(all);
        assertTrue(bought.containsAll(List.of("40001", "40002")));
        QuickFilters filters = tab.getQuickFilters().get(0);
        // The first quick filter value is "all", and more than one value means there is at least
        // one category to narrow by.
        assertEquals("all", filters.getValues().get(0).getSlug());
        assertTrue(filters.getValues().size() > 1);

        // a category tab narrows the basket to that category
        QuickFilters.Value category = filters.getValues().get(1);
        ProductListResponseBB2 narrowed = list("mem.sb", category.getSlug());
        // The narrowed list must be non-empty and hold only products that are also in the full
        // basket.
        assertTrue(!skus(narrowed).isEmpty() && bought.containsAll(skus(narrowed)));
        assertTrue(skus(narrowed).size() <= bought.size());
    }

    @Test
    public void didYouForgetLeavesOutTheBasketAndRecommendationsLeaveOutWhatWasBought() throws Exception {
        // Saving 40003 first means "did you forget" is checked while the saved list is not empty.
        ProductModuleTestSupport.call(repository.addToSfl("40003"));
        List<String> forgot = skus(list("dyf", "all"));
        assertTrue(forgot.contains("40001"));
        Map<String, String> add = new HashMap<>();
        // 40001 is put in the basket directly through the basket operation service, with an empty
        // extra map and 0 as the last argument.
        ProductModuleTestSupport.call(BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(ApplicationProvider.getApplicationContext(),
                        com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2.class)
                .incrementCartItem("pd", "40001", "40001", "1", add, 0));
        // Once 40001 is in the basket, "did you forget" no longer lists it.
        assertTrue(!skus(list("dyf", "all")).contains("40001"));
        List<String> reco = skus(list("reco", "all"));
        // Recommendations must be non-empty and leave out 40001 and 40002, the two SKUs that order
        // 1001 returns in shopFromOrderListsThatOrdersProducts.
        assertTrue(!reco.isEmpty() && !reco.contains("40001") && !reco.contains("40002"));
    }

    @Test
    public void shopFromOrderListsThatOrdersProducts() throws Exception {
        ProductListResponseBB2 order = answer(repository.shopFromOrderList("1001", "ORD1001"));
        // The order's products come back as 40001 then 40002, in that order.
        assertEquals(List.of("40001", "40002"), skus(order));
    }
}
