/*
 * Drives a product-list screen. It keeps the current request parameters in one mutable map and
 * sends them through the repository to load the first page, later pages, sponsored ads, product
 * counts and product summaries. Each result or failure is posted to its own event live data.
 * Filter, quick-filter, related-search and sort choices become a JSON "filters" parameter before
 * the list is refetched from page 1. A stack of earlier parameter maps lets sponsored-item and
 * quick-filter navigation be undone by loadPreviousScreen. setNameValuePairs or
 * getProductsForSmartBasket must run before fetchProductList or any apply method, because those
 * write into the map.
 */
package com.torsalix.productmodule.productlist.viewmodel;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;

import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicWrapper;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilterOptionsCategoryBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilteredOnBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.OptionBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductCountResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.RelatedSearchBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SponsoredAdsBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.util.MobileApiUrlBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.analytics.FilterEventGroupBB2;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;
import com.torsalix.productmodule.util.GQLQueryConstantsBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * State shared between calls: productTabData holds the last first-page response, and the
 * quick-filter, related-search, sponsored-slug and baseline-filter helpers read its first tab.
 * mNameValuePairs is the live request map that every list fetch sends and several methods edit in
 * place.
 */
@Instrumented
public class ProductListFragmentViewModelBB2 extends BaseViewModelBB2<ProductListRepositoryBB2> {

    /**
     * Static, so the last smart-basket slug requested is shared by every instance of this view
     * model. getSelectedSmartBasketSlug falls back to the instance field slugSmartBasket when it
     * is empty.
     */
    private static String selectedSmartBasketSlug;
    /**
     * Receives results for first-page loads from fetchProductList, fetchShopFromOrder,
     * fetchSimilarItemList and getProductsForSmartBasket.
     */
    public MutableEventLiveDataBB2<ProductListResponseBB2> productListResponseMutableLiveData;
    /**
     * Receives only the later pages loaded by fetchProductListNextPage, so observers can append
     * rather than replace.
     */
    public MutableEventLiveDataBB2<ProductListResponseBB2> productListNextResponseMutableLiveData;
    public MutableEventLiveDataBB2<SponsoredAdsBB2> sponsoredAdsBB2LiveData;
    public MutableEventLiveDataBB2<GqlProductSummaryResponseBB2> mProductSummaryApiResponseMutableLiveData;
    public boolean mHasSingleTab;
    public List<OptionBB2> mSortOptions;
    /**
     * Last smart-basket response, kept apart from productTabData.
     */
    public ProductListResponseBB2 sbListResponse;
    public ProductListRepositoryBB2 repository;
    /**
     * Maps a filter type to the chosen options of that type, keyed by option slug.
     * applySortFilterForPL and getProductCountFromApi read it, and both injection and quick
     * filters clear it.
     */
    public HashMap<String, Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>> selectedFiltersValues;
    public MutableEventLiveDataBB2<ProductCountResponseBB2> productCountApiLiveData;
    public String slugSmartBasket;
    public int totalPages;
    /**
     * Earlier request parameter maps. sponsoredItemClicked and applyQuickFilter push onto it;
     * loadPreviousScreen pops an entry and refetches.
     */
    public Stack<HashMap<String, String>> previousScreens;
    private boolean mIsNextPageLoading, mShowProductCount;
    private String applySortedOn;
    private String correctionTerm;
    private String sortedName;
    private String searchQueryTerm;
    private List<FilterOptionsCategoryBB2> filterOptionsCategoryBB2List;
    private String title;
    private HashMap<String, String> mNameValuePairs;
    private HashMap<String, String> paramMap;
    private int productCount;
    private String tabType;
    private String orderId;
    private String orderNumber;
    private ProductListResponseBB2 productTabData;
    private String destinationType;
    private RelatedSearchBB2 relatedSearchBB2;
    private boolean isRelatedSearchAvailable = false;
    private QuickFilters smartBasketFilterTabs;
    private String baseImageUrl;
    /**
     * Maps a tab type to products already held for that tab; read by provideProductsIfAvailable.
     */
    private HashMap<String, ArrayList<ProductBB2>> mMapForTabWithNoProducts;
    private String extraParams;
    /**
     * One-based page of the list last requested; fetchProductList resets it to 1.
     */
    public int currentPage = 1;


    /**
     * Creates empty live data holders, an empty filter selection and an empty navigation stack.
     * The parameter map stays null until it is set from outside or by getProductsForSmartBasket.
     */
    @ViewModelInject
    public ProductListFragmentViewModelBB2(ProductListRepositoryBB2 repository, Analytics analytics) {
        super(analytics);
        productListResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        productListNextResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        sponsoredAdsBB2LiveData = new MutableEventLiveDataBB2<>();
        productCountApiLiveData = new MutableEventLiveDataBB2<>();
        mProductSummaryApiResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        selectedFiltersValues = new HashMap<>();
        // Default smart-basket slug. getProductsForSmartBasket uses it when no slug is passed,
        // until a successful request with a non-empty slug replaces it.
        slugSmartBasket = "all";
        this.repository = repository;
        previousScreens = new Stack<>();
    }

    /**
     * Applies one related-search value as the only filter. The value's slug is placed under the
     * filter type given by the first tab's related-search data, other selected filters are
     * cleared, and the resulting filter list is written into the current parameters before a
     * refetch from page 1. Requires productTabData with at least one tab holding related-search
     * data.
     */
    public void applyInjectionFilter(RelatedSearchBB2.Value relatedSearchKey) {
        HashMap<String, Map<String, RelatedSearchBB2.Value>> injectionFilterMap = new HashMap<>();
        RelatedSearchBB2 relatedSearchValue = productTabData.getTabs().get(0).getRelatedSearchBB2();
        Map<String, RelatedSearchBB2.Value> mapRelatedSearch = new HashMap<>();
        mapRelatedSearch.put(relatedSearchKey.getSlug(), relatedSearchKey);
        injectionFilterMap.put(relatedSearchValue.getFilterType(), mapRelatedSearch);
        selectedFiltersValues.clear();
        ArrayList<FilteredOnBB2> mFilteredOn = new ArrayList<>();

        // The map holds exactly the one entry built above, so this produces one FilteredOnBB2
        // whose slug list and name list each have one element.
        if (!injectionFilterMap.isEmpty()) {
            Set<Map.Entry<String, Map<String, RelatedSearchBB2.Value>>> entrySet = injectionFilterMap.entrySet();
            for (Map.Entry<String, Map<String, RelatedSearchBB2.Value>> entry : entrySet) {
                Map<String, RelatedSearchBB2.Value> valuesMap = entry.getValue();
                if (valuesMap == null || valuesMap.isEmpty()) {
                    continue;
                }
                FilteredOnBB2 filteredOnBB2 = new FilteredOnBB2(entry.getKey());
                filteredOnBB2.setFilteredSlugValues(new ArrayList<>(valuesMap.keySet()));
                ArrayList<String> valueName = new ArrayList<>();
                for (String slug : valuesMap.keySet()) {
                    valueName.add(valuesMap.get(slug).getName());
                }
                filteredOnBB2.setFilterValuesName(valueName);
                filteredOnBB2.setFilteredName(entry.getKey());
                mFilteredOn.add(filteredOnBB2);
            }
            if (!mFilteredOn.isEmpty() && mFilteredOn.get(0) != null) {
                // Before logging, the first entry's value names are replaced with its slugs, so
                // the Filter_Applied event carries slugs in the name field. This is the same list
                // serialized below, so the change happens before the request is built.
                mFilteredOn.get(0).setFilterValuesName(mFilteredOn.get(0).getFilteredSlugValues());
                if (!mFilteredOn.isEmpty())
                    FilterEventGroupBB2.logFilterEvent("Filter_Applied", null,
                            mFilteredOn, null, null, null);
            }

        }

        // Writes into the live parameter map rather than a copy, so the filters value stays in
        // place for later next-page requests.
        HashMap<String, String> paramsMap = getNameValuePairs();
        // Only fields marked with Gson's Expose annotation are serialized, so FilteredOnBB2
        // decides which of its fields reach the "filters" JSON.
        Gson gsonParams = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        paramsMap.put("filters", gsonParams.toJson(mFilteredOn));

        fetchProductList();
    }

    /**
     * Applies one quick-filter value as the only filter, under the type of the first quick-filter
     * group of the first tab. When that group is a category type that opens a next screen, the
     * current parameter map is pushed first so loadPreviousScreen can return to it. If the group
     * is marked to apply as a page slug, the value's slug replaces the page slug instead of being
     * sent as a filter.
     */
    public void applyQuickFilter(QuickFilters.Value quickFilterKey) {
        HashMap<String, Map<String, QuickFilters.Value>> quickFilterMapInjection = new HashMap<>();
        QuickFilters quickFilter = productTabData.getTabs().get(0).getQuickFilters().get(0);
        if (getQuickFilterData() != null && getQuickFilterData().isCategoryType() && getQuickFilterData().isNextNavigationScreen()) {
            previousScreens.push(mNameValuePairs);
        }
        Map<String, QuickFilters.Value> mapQuickFilterValues = new HashMap<>();
        mapQuickFilterValues.put(quickFilterKey.getSlug(), quickFilterKey);
        quickFilterMapInjection.put(quickFilter.getType(), mapQuickFilterValues);
        // Clearing the selection keeps earlier filter-sheet choices out of later
        // applySortFilterForPL and getProductCountFromApi calls.
        selectedFiltersValues.clear();
        ArrayList<FilteredOnBB2> mFilteredOn = new ArrayList<>();

        if (!quickFilterMapInjection.isEmpty()) {
            Set<Map.Entry<String, Map<String, QuickFilters.Value>>> entrySet = quickFilterMapInjection.entrySet();
            for (Map.Entry<String, Map<String, QuickFilters.Value>> entry : entrySet) {
                Map<String, QuickFilters.Value> valuesMap = entry.getValue();
                if (valuesMap == null || valuesMap.isEmpty()) {
                    continue;
                }
                FilteredOnBB2 filteredOnBB2 = new FilteredOnBB2(entry.getKey());
                filteredOnBB2.setFilteredSlugValues(new ArrayList<>(valuesMap.keySet()));
                ArrayList<String> valueName = new ArrayList<>();
                for (String slug : valuesMap.keySet()) {
                    valueName.add(valuesMap.get(slug).getName());
                }
                filteredOnBB2.setFilterValuesName(valueName);
                filteredOnBB2.setFilteredName(entry.getKey());
                mFilteredOn.add(filteredOnBB2);
            }

        }
        // Analytics failures are caught and reported here, so they never stop the refetch below.
        try {
            ScreenContext screenContext = SP.getCurrentScreenContext();
            Map<String, Object> parentTrackerMap =
                    screenContext.getAttrs();
            // When the first quick-filter value has an empty slug, its name becomes the in-page
            // context; fetchProductList prepends such a value with only a name set. Otherwise the
            // context is "QUICK FILTERS".
            triggerFilterInteractionEvent(mFilteredOn, getQuickFilterCount() > 0 && TextUtils.isEmpty(getQuickFilter(0).getSlug()) ? ScreenContext.screenBuilder(parentTrackerMap).inPageContext(getQuickFilter(0).getName()).build() : ScreenContext.screenBuilder(parentTrackerMap).inPageContext("QUICK FILTERS").build());
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
        // A copy is built and installed, so the map pushed onto previousScreens above keeps its
        // old filters and slug.
        HashMap<String, String> paramsMap = new HashMap<>(mNameValuePairs);
        Gson gsonParams = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        paramsMap.put("filters", gsonParams.toJson(mFilteredOn));
        setNameValuePairs(paramsMap);
        // Example: with apply-as-page-slug set and a value whose slug is "fruits", the request
        // sends slug=fruits and no filters key.
        if (getQuickFilterData() != null && getQuickFilterData().isApplyAsPageSlug()) {
            getNameValuePairs().remove("filters");
            getNameValuePairs().put("slug", quickFilterKey.getSlug());
        }

        fetchProductList();
    }


    /**
     * Turns the selected filter options into the "filters" parameter, fires the filter and sort
     * analytics event, and refetches from page 1. With nothing selected, or a null selection map,
     * the parameter becomes the empty JSON array "[]".
     */
    public void applySortFilterForPL() {
        ArrayList<FilteredOnBB2> mFilteredOn = new ArrayList<>();
        if (selectedFiltersValues != null && !selectedFiltersValues.isEmpty()) {
            Set<Map.Entry<String, Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>>> entrySet = selectedFiltersValues.entrySet();
            for (Map.Entry<String, Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>> entry : entrySet) {
                Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> valuesMap = entry.getValue();
                // Types whose option map is empty are skipped, so deselecting every option of a
                // type drops that type from the request.
                if (valuesMap == null || valuesMap.isEmpty()) {
                    continue;
                }
                FilteredOnBB2 filteredOnBB2 = new FilteredOnBB2(entry.getKey());
                filteredOnBB2.setFilteredSlugValues(new ArrayList<>(valuesMap.keySet()));
                ArrayList<String> valueName = new ArrayList<>();
                for (String slug : valuesMap.keySet()) {
                    valueName.add(valuesMap.get(slug).getFilterOptionItemName());
                }
                filteredOnBB2.setFilterValuesName(valueName);
                filteredOnBB2.setFilteredName(entry.getKey());
                mFilteredOn.add(filteredOnBB2);
            }

        }
        // Called before the new request, so the comparison runs against productTabData from the
        // previous response.
        triggerFilterInteractionEvent(mFilteredOn, null);
        HashMap<String, String> paramsMap = getNameValuePairs();
        Gson gsonParams = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        paramsMap.put("filters", gsonParams.toJson(mFilteredOn));
        fetchProductList();
    }


    /**
     * Loads page 1 with the current parameters: it posts progress, syncs the sort key, resets the
     * page and then sends the request. On success the response becomes productTabData, cart data
     * is updated from it, and it is posted to productListResponseMutableLiveData. Requires a
     * non-null parameter map.
     */
    public void fetchProductList() {
        productListResponseMutableLiveData.postProgress();
        updateSortParam();
        setCurrentPage(1);
        // Overwrites any page number left behind by fetchProductListNextPage.
        mNameValuePairs.put("page", String.valueOf(getCurrentPage()));
        // sub_type is added only for the "bby" tab type, ignoring case. For other tab types any
        // sub_type already in the map is left as is.
        if (!TextUtils.isEmpty(tabType) && tabType.equalsIgnoreCase("bby")) {
            mNameValuePairs.put("sub_type", tabType);
        }
        getRepository().productList(mNameValuePairs).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 categoryResponse) {
                productTabData = categoryResponse;
                // Prepends a value carrying only the quick-filter group's name. Position 0 of the
                // values then becomes that header entry, and getQuickFilterCount includes it.
                if (getQuickFilterData() != null && !TextUtils.isEmpty(getQuickFilterData().getName())) {
                    String name = getQuickFilterData().getName();
                    QuickFilters.Value predict = new QuickFilters.Value();
                    predict.setName(name);
                    getQuickFilterData().getValues().add(0, predict);
                }
                // Runs before the post, so any state it sets is in place when observers receive
                // the response.
                updateCartFromResponse(categoryResponse);

                productListResponseMutableLiveData.postSuccess(categoryResponse);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                productListResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Loads the page after currentPage with the same parameters plus tab_type, and posts it to
     * productListNextResponseMutableLiveData. productTabData is left unchanged, so its first tab's
     * page count stays the limit.
     */
    public void fetchProductListNextPage() {
        // Getting here means that page ≥ 1 is already loaded,
        // so fetch must always be called with page ≥ 2
        final int nextPage = Math.max(getCurrentPage(), 1) + 1;
        // Example: currentPage 1 and numberOfPages 3 give nextPage 2 and a request. With
        // numberOfPages 1, nothing is sent and the loading flag is not set.
        if (nextPage > getProductTabData().getTabs().get(0).getProductInfo().getNumberOfPages()) {
            return;
        }

        setNextPageLoading(true);
        getNameValuePairs().put("page", String.valueOf(nextPage));
        // tab_type is sent as a JSON array of one string; for example, tab type "bby" gives
        // ["bby"]. Gson is called through the New Relic instrumentation wrapper.
        getNameValuePairs().put("tab_type", GsonInstrumentation.toJson(new Gson(), new String[]{getTabType()}));
        getRepository().productList(getNameValuePairs())
                .enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
                    @Override
                    public void onSuccess(ProductListResponseBB2 productListResponseNextPage) {
                        updateCartFromResponse(productListResponseNextPage);
                        productListNextResponseMutableLiveData.postSuccess(productListResponseNextPage);
                        // The scroll event is logged with the page number only after that page
                        // arrives.
                        getAnalytics().logScrollEvent(nextPage);
                    }

                    @Override
                    public void onFailure(int errorCode, ErrorData errorData) {
                        productListNextResponseMutableLiveData.postFailure(errorData);
                    }
                });
    }

    /**
     * Loads the products of a past order. Like fetchProductList, it stores the response in
     * productTabData before posting it, so the quick-filter and filter helpers then read this
     * order's data.
     */
    public void fetchShopFromOrder(String orderId, String orderNumber) {
        productListResponseMutableLiveData.postProgress();


        getRepository().shopFromOrderList(orderId, orderNumber).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 categoryResponse) {
                productTabData = categoryResponse;
                updateCartFromResponse(categoryResponse);
                productListResponseMutableLiveData.postSuccess(productTabData);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                productListResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Requests sponsored ads for the current page type and slug. Both are taken from a copy of the
     * current parameters, so the live map keeps its type and slug keys.
     */
    public void fetchSponsoredProducts(String slug) {
        Map<String, String> sponsoredQueryParams = new HashMap<>(getNameValuePairs());
        String type = sponsoredQueryParams.remove("type");
        // The slug argument is replaced here by the map's slug, which is null when the map has
        // none.
        slug = sponsoredQueryParams.remove("slug");
        // For type "ps", ignoring case, the corrected search term from the last response is used
        // as the slug when one is present.
        if (type != null && type.equalsIgnoreCase("ps")) {
            slug = overrideSponsoredSlugIfNeeded(productTabData, slug);
        }
        String saCityId = BBUtilsBB2.getSaCityIdFromSharedPref();
        // Without a stored city id no request is made, and the sponsored live data receives
        // nothing, not even a failure.
        if (!TextUtils.isEmpty(saCityId)) {
            getRepository().getSponsoredProducts(type, slug, saCityId)
                    .enqueue(new BBNetworkCallbackBB2<SponsoredAdsBB2>() {
                        @Override
                        public void onSuccess(SponsoredAdsBB2 data) {
                            sponsoredAdsBB2LiveData.postSuccess(data);
                        }

                        @Override
                        public void onFailure(int errorCode, ErrorData errorData) {
                            sponsoredAdsBB2LiveData.postFailure(errorData);
                        }
                    });
        }
    }

    /**
     * Asks the server for a product count for the pending filter selection without reloading the
     * list. Filters are built from selectedFiltersValues into a copy of the current parameters, so
     * nothing here reaches later list requests. A null selection map returns before progress is
     * posted.
     */
    public void getProductCountFromApi() {
        if (selectedFiltersValues == null) return;
        productCountApiLiveData.postProgress("this is progress");
        ArrayList<FilteredOnBB2> mFilteredOn = new ArrayList<>(selectedFiltersValues.size());
        Set<Map.Entry<String, Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>>> entrySet = selectedFiltersValues.entrySet();
        for (Map.Entry<String, Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>> entry : entrySet) {
            Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> valuesMap = entry.getValue();
            if (valuesMap == null || valuesMap.isEmpty()) {
                continue;
            }
            // Only slugs are set here, while the apply methods also set value names and the filter
            // name.
            FilteredOnBB2 filteredOnBB2 = new FilteredOnBB2(entry.getKey());
            filteredOnBB2.setFilteredSlugValues(new ArrayList<>(valuesMap.keySet()));
            mFilteredOn.add(filteredOnBB2);
        }
        HashMap<String, String> currentQueryParams = new HashMap<>(mNameValuePairs);
        // Plain Gson serializes every non-transient field, not only those marked with Expose as in
        // the apply methods, so this JSON can carry more fields.
        Gson gson = new Gson();
        currentQueryParams.put("filters", gson.toJson(mFilteredOn));

        getRepository().getProductCount(currentQueryParams).enqueue(new BBNetworkCallbackBB2<ProductCountResponseBB2>() {
            @Override
            public void onSuccess(ProductCountResponseBB2 httpCategoriesResponse) {
                productCountApiLiveData.postSuccess(httpCategoriesResponse);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                productCountApiLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Builds a summary query for the given product ids and posts the response content, or null
     * when the response is null. The account type sent is "member" when a member is logged in and
     * "visitor" otherwise. The lock is held only while the request is built and enqueued; it does
     * not cover the callbacks.
     */
    synchronized public void getProductSummaryApiResponse(ArrayList<String> sponsoredProductIds) {
        mProductSummaryApiResponseMutableLiveData.postProgress();
        JsonObject summaryApiRequestParams = GQLQueryConstantsBB2.getProductSummaryQuery(sponsoredProductIds, null, false);


        String accountType = BBUtilsBB2.isMemberLoggedIn(AppContextInfo.getInstance().getAppContext()) ? "member" : "visitor";
        getRepository().getProductSummaryResponse(prepareJsonQueryForSummary(summaryApiRequestParams, sponsoredProductIds), accountType).enqueue(new BBNetworkCallbackBB2<GqlApiResponseBB2<GqlProductSummaryResponseBB2>>() {
            @Override
            public void onSuccess(GqlApiResponseBB2<GqlProductSummaryResponseBB2> httpCategoriesResponse) {

                ArrayList<NormalProductItemBB2> productBB2ArrayList = new ArrayList<>();
                if (httpCategoriesResponse != null) {

                    if (httpCategoriesResponse.apiResponseContent != null && httpCategoriesResponse.apiResponseContent.getProductsBB2 != null) {
                        ArrayList<ProductBB2> productBB2List = httpCategoriesResponse.apiResponseContent.getProductsBB2.getProductBB2List();
                        if (productBB2List != null && !productBB2List.isEmpty()) {
                            for (ProductBB2 productBB2 : productBB2List) {
                                // Null entries in the product list are skipped.
                                if (productBB2 == null) continue;
                                productBB2ArrayList.add(new NormalProductItemBB2(productBB2));
                            }
                        }
                    }

                }
                mProductSummaryApiResponseMutableLiveData.postSuccess(httpCategoriesResponse != null ? httpCategoriesResponse.apiResponseContent : null);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                mProductSummaryApiResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Loads a smart-basket page. The parameter map is rebuilt from the query string, then slug,
     * optional sub_type and page are set, and an empty slug falls back to slugSmartBasket. On
     * success the response is kept in sbListResponse, not productTabData, and the first
     * quick-filter group of the first tab is kept as smartBasketFilterTabs.
     */
    public void getProductsForSmartBasket(String slug, String subType, int page, String query) {
        productListResponseMutableLiveData.postProgress();
        if (mNameValuePairs == null) {
            mNameValuePairs = new HashMap<>();
        }
        ArrayList<NameValuePair> mNameValuePairlist = BBUtilsBB2.getQueryParams(query);
        // Replaces any earlier parameters, so keys from a previous screen do not carry over. A
        // null parsed list gives an empty map.
        mNameValuePairs = mNameValuePairlist == null ? new HashMap<>() : NameValuePair.toMap(mNameValuePairlist);

        if (!TextUtils.isEmpty(slug)) {
            // Recorded in the static field before the request, so this selection holds even if the
            // request fails. slugSmartBasket changes only on success.
            selectedSmartBasketSlug = slug;
            mNameValuePairs.put("slug", slug);
        } else {
            selectedSmartBasketSlug = slugSmartBasket;
            mNameValuePairs.put("slug", slugSmartBasket);
        }
        if (!TextUtils.isEmpty(subType)) {
            mNameValuePairs.put("sub_type", subType);
        }
        mNameValuePairs.put("page", String.valueOf(page));
        getRepository().productList(mNameValuePairs).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 listResponse) {
                updateCartFromResponse(listResponse);
                sbListResponse = listResponse;
                // slug is the method argument, so an empty argument leaves the remembered default
                // unchanged.
                if (!TextUtils.isEmpty(slug)) {
                    LoggerBB2.d("inside", "setting smartBAset slug old slug " + slugSmartBasket + " new slug " + slug);
                    slugSmartBasket = slug;
                }

                if (listResponse != null && listResponse.getTabs() != null && !listResponse.getTabs().isEmpty() && listResponse.getTabs().get(0).getQuickFilters() != null) {
                    smartBasketFilterTabs = listResponse.getTabs().get(0).getQuickFilters().get(0);
                }

                productListResponseMutableLiveData.postSuccess(sbListResponse);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                productListResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Returns the corrected search term from the first tab's search info when the response has
     * tabs and the term is non-empty; otherwise the given slug is kept. Example: a response whose
     * corrected term is "apple" turns any incoming slug into "apple".
     */
    private String overrideSponsoredSlugIfNeeded(ProductListResponseBB2 productSlugResponse, String sponsoredSlug) {
        if (productSlugResponse != null && productSlugResponse.getTabs() != null
                && !productSlugResponse.getTabs().isEmpty()) {
            String correctedTerm = productSlugResponse.getTabs().get(0).getSearchInfo().getCorrectedTerm();
            if (!TextUtils.isEmpty(correctedTerm)) {
                return correctedTerm;
            }
        }
        return sponsoredSlug;
    }

    /**
     * Rebuilds the server-side selection from productTabData. For each filter category of the
     * first tab, it collects the slugs of options marked selected, keyed by the category type.
     * hasFiltersChanged uses this as the baseline.
     */
    private ArrayList<FilteredOnBB2> getInitialFilteredOnList() {
        ArrayList<FilteredOnBB2> initialFilterList = new ArrayList<>();
        if (productTabData != null && productTabData.getTabs() != null && productTabData.getTabs().get(0) != null
                && productTabData.getTabs().get(0).getFilterOptionsCategoryBB2s() != null) {
            for (FilterOptionsCategoryBB2 filterOptionsCategories : productTabData.getTabs().get(0).getFilterOptionsCategoryBB2s()) {
                if (filterOptionsCategories != null && filterOptionsCategories.getFilterOptionItems() != null) {
                    FilteredOnBB2 filteredOnBB2 = new FilteredOnBB2(filterOptionsCategories.getType());
                    filteredOnBB2.setFilteredName(filterOptionsCategories.getType());
                    ArrayList<String> filterSlugs = new ArrayList<>();
                    List<FilterOptionsCategoryBB2.FilterOptionItemBB2> filterOptionItems = filterOptionsCategories.getFilterOptionItems();
                    for (FilterOptionsCategoryBB2.FilterOptionItemBB2 filterOptionItem : filterOptionItems) {
                        if (filterOptionItem != null && filterOptionItem.isSelected()) {
                            filterSlugs.add(filterOptionItem.getFilterOptionItemSlug());
                        }
                    }
                    // Categories with no selected option are left out. This matches
                    // applySortFilterForPL, which also drops empty types, so the counts compare
                    // like for like.
                    if (!filterSlugs.isEmpty()) {
                        filteredOnBB2.setFilteredSlugValues(filterSlugs);
                        initialFilterList.add(filteredOnBB2);
                    }
                }
            }
        }
        return initialFilterList;
    }

    /**
     * Returns the tab type of the first tab of the last response, or "" when any part is missing;
     * used as the baseline for tab-type changes.
     */
    private String getInitialTabType() {
        if (productTabData != null && productTabData.getTabs() != null && productTabData.getTabs().get(0) != null
                && productTabData.getTabs().get(0).getTabInfo() != null) {
            return productTabData.getTabs().get(0).getTabInfo().getTabType();
        }
        return "";
    }

    /**
     * Reports whether the applied filters differ from the baseline. A different number of filter
     * types, a type missing from the baseline, or a different set of slugs within a type each
     * count as a change. Slug order does not matter: current [b, a] and baseline [a, b] are equal
     * after sorting.
     */
    private boolean hasFiltersChanged(ArrayList<FilteredOnBB2> currentFilters) {
        ArrayList<FilteredOnBB2> initialFilters = getInitialFilteredOnList();
        if (initialFilters == null && currentFilters == null) {
            return false;
        } else if (initialFilters == null || currentFilters == null) {
            return true;
        }

        if (initialFilters.size() != currentFilters.size()) {
            return true;
        }

        for (int i = 0; i < currentFilters.size(); i++) {
            FilteredOnBB2 currentFilter = currentFilters.get(i);
            FilteredOnBB2 matchingInitialFilter = getMatchingFilter(currentFilter, initialFilters);
            if (matchingInitialFilter == null) {
                return true;
            }

            if (currentFilter.getFilteredSlugValues() != null || matchingInitialFilter.getFilteredSlugValues() != null) {
                if (currentFilter.getFilteredSlugValues() == null || matchingInitialFilter.getFilteredSlugValues() == null) {
                    return true;
                }
                if (currentFilter.getFilteredSlugValues().size() != matchingInitialFilter.getFilteredSlugValues().size()) {
                    return true;
                }
                // Sorts both slug lists in place, so the caller's FilteredOnBB2 objects keep their
                // slugs in sorted order afterwards.
                Collections.sort(currentFilter.getFilteredSlugValues());
                Collections.sort(matchingInitialFilter.getFilteredSlugValues());
                if (!currentFilter.getFilteredSlugValues().equals(matchingInitialFilter.getFilteredSlugValues())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches by filter type and returns the first hit, or null when the type is absent.
     */
    private FilteredOnBB2 getMatchingFilter(FilteredOnBB2 currentFilter, ArrayList<FilteredOnBB2> initialFilterList) {
        for (FilteredOnBB2 initialFilter : initialFilterList) {
            if (initialFilter.getFilteredType().equals(currentFilter.getFilteredType())) {
                return initialFilter;
            }
        }
        return null;
    }

    /**
     * Adds the ids as integers under variables.ids and sets list_type to "summary" on the given
     * query, which is modified and returned. Example: ["101", "202"] gives "ids": [101, 202]. An
     * id that is not a decimal integer makes Integer.parseInt throw NumberFormatException. A null
     * query returns null.
     */
    private JsonObject prepareJsonQueryForSummary(JsonObject mainQuery, ArrayList<String> sponsoredProductIds) {
        if (mainQuery == null) return null;
        JsonArray productIds = new JsonArray();
        for (int index = 0; index < sponsoredProductIds.size(); index++) {
            productIds.add(Integer.parseInt(sponsoredProductIds.get(index)));
        }
        JsonObject variables = new JsonObject();
        variables.add("ids", productIds);

        mainQuery.add("variables", variables);
        mainQuery.addProperty("list_type", "summary");
        return mainQuery;
    }

    /**
     * Number of values in the first quick-filter group of the first tab, or 0 when there is none.
     * Once fetchProductList has prepended the header value, this count includes it.
     */
    public int getQuickFilterCount() {
        if (productTabData != null && productTabData.getTabs() != null && !productTabData.getTabs().isEmpty()
                && productTabData.getTabs().get(0).getQuickFilters() != null
                && !productTabData.getTabs().get(0).getQuickFilters().isEmpty()) {
            return productTabData.getTabs().get(0).getQuickFilters().get(0).getValues().size();
        }
        return 0;
    }

    /**
     * First quick-filter group of the first tab of productTabData, or null when the data, tabs or
     * groups are missing or empty.
     */
    public QuickFilters getQuickFilterData() {
        if (productTabData != null && productTabData.getTabs() != null && !productTabData.getTabs().isEmpty()
                && productTabData.getTabs().get(0).getQuickFilters() != null
                && !productTabData.getTabs().get(0).getQuickFilters().isEmpty()) {
            return productTabData.getTabs().get(0).getQuickFilters().get(0);
        }
        return null;
    }

    /**
     * Prefers the static slug last requested, and falls back to this instance's slugSmartBasket
     * when that is empty.
     */
    public String getSelectedSmartBasketSlug() {
        if (TextUtils.isEmpty(selectedSmartBasketSlug)) {
            return slugSmartBasket;
        }
        return selectedSmartBasketSlug;
    }

    /**
     * Slug of the first sort option marked selected, or null when none is. setSortOptions must
     * have been called first.
     */
    public String getSortedOn() {
        for (OptionBB2 option : getSortOptions()) {
            if (option.isSelected()) {
                return option.getSortSlug();
            }
        }
        return null;
    }

    /**
     * Returns to the parameters on top of previousScreens and refetches. Connectivity is checked
     * before popping, so an offline attempt only shows a toast and keeps the entry for a later
     * try.
     */
    public void loadPreviousScreen() {
        if (getPreviousScreens() != null && !getPreviousScreens().isEmpty()) {
            if (!BBUtilsBB2.isInternetAvailable(AppContextInfo.getInstance().getAppContext())) {
                BBUtilsBB2.showInternetUnavailableToast(AppContextInfo.getInstance().getAppContext());
                return;
            }
            setNameValuePairs(previousScreens.pop());
            fetchProductList();
        }
    }

    /**
     * Returns the products held for the given tab type paired with 1, or null when none are held.
     */
    public Pair<ArrayList<ProductBB2>, Integer> provideProductsIfAvailable(String tabType) {
        if (getMapForTabWithNoProducts() != null) {
            ArrayList<ProductBB2> products = getMapForTabWithNoProducts().get(tabType);
            if (products != null) {
                return new Pair<>(products, 1);
            }
        }
        return null;
    }

    /**
     * Opens a sponsored item's destination. The current parameters are pushed for
     * loadPreviousScreen, replaced by the query parameters parsed from the destination slug, and
     * page 1 is fetched. When offline, nothing is pushed and only a toast is shown.
     */
    public void sponsoredItemClicked(SectionItem sectionItem) {
        if (!BBUtilsBB2.isInternetAvailable(AppContextInfo.getInstance().getAppContext())) {
            BBUtilsBB2.showInternetUnavailableToast(AppContextInfo.getInstance().getAppContext());
            return;
        }
        previousScreens.push(getNameValuePairs());
        setNameValuePairs(NameValuePair.toMap(
                BBUtilsBB2.getQueryParams(sectionItem.getDestination().getDestinationSlug())));
        fetchProductList();
    }

    /**
     * Logs a Filter_Applied event when the sort or the filters changed since the last response.
     * The sort counts as changed only when applySortedOn is set and differs from the selected sort
     * option's slug. Filters count as changed when hasFiltersChanged says so, or when tabType is
     * set and differs, ignoring case, from the first tab's type.
     */
    public void triggerFilterInteractionEvent(ArrayList<FilteredOnBB2> currentAppliedFilters, ScreenContext parentContext) {
        boolean isSortChanged = false;
        boolean isFilterChanged = false;
        if (applySortedOn != null && (applySortedOn == null || !applySortedOn.equals(getSortedOn()))) {
            isSortChanged = true;
        }

        if (currentAppliedFilters != null && !currentAppliedFilters.isEmpty()) {
            if (hasFiltersChanged(currentAppliedFilters)) {
                isFilterChanged = true;
            }
        }

        // A changed tab type counts as a filter change even when no filter is applied.
        if (!TextUtils.isEmpty(tabType) && !tabType.equalsIgnoreCase(getInitialTabType())) {
            isFilterChanged = true;
        }

        if (isSortChanged || isFilterChanged) {
            Map<String, String> analytics_params = new HashMap<>(2);
            analytics_params.put("name", TextUtils.isEmpty(applySortedOn) ? "None" : applySortedOn);
            analytics_params.put("referrer", !TextUtils.isEmpty(getCurrentScreenName()) ? getCurrentScreenName() : "None");
            // Even after a change, the event is logged only when filters are applied or a tab type
            // is set, so a sort-only change with neither logs nothing.
            if ((currentAppliedFilters != null && !currentAppliedFilters.isEmpty()) || !TextUtils.isEmpty(tabType)) {
                FilterEventGroupBB2.logFilterEvent("Filter_Applied", sortedName, currentAppliedFilters, tabType, filterOptionsCategoryBB2List, parentContext);
            }


        }
    }

    /**
     * Sends an ad click for adId through the repository. Success is only logged; a failure is
     * recorded as a New Relic event carrying the ad id and the error text.
     */
    public void updateClickForCitrus(String adId) {

        Log.d("dev_debug", "Click event " + adId);
        getRepository().updateClickForCitrus(adId, MobileApiUrlBB2.getCitrusBaseUrl()).enqueue(new BBNetworkCallbackBB2<Void>() {

            @Override
            public void onSuccess(Void Void) {
                LoggerBB2.d("dev_debug", "success" + adId);

            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                LoggerBB2.d("dev_debug", "failure" + adId);
                // Any exception while building or sending the New Relic event, including one from
                // a null errorData, is caught and logged, so analytics problems stay inside this
                // callback.
                try {
                    Map<String, Object> nrMap = new HashMap<>();
                    nrMap.put("ad_id", adId);
                    nrMap.put("errorData", errorData.toString());
                    if (NewRelicWrapper.recordEvent("AnalyticsEventGroup", "CITRUS_CLICK_FAILURE", nrMap)) {
                        LoggerBB2.d("Analytics", "send event successfully = CITRUS_CLICK_FAILURE to NewRelic");
                    } else
                        LoggerBB2.d("Analytics", "Failed to send event = CITRUS_CLICK_FAILURE to NewRelic");
                } catch (Exception e) {
                    LoggerBB2.e("Analytics", "Failed to send event = CITRUS_CLICK_FAILURE to NewRelic");
                }
            }

        });
    }


    /**
     * Same flow as the click report above, for an ad impression; failures go to New Relic under
     * the impression failure event.
     */
    public void updateImpressionForCitrus(String adId) {

        Log.d("dev_debug", "Impression event " + adId);
        getRepository().updateImpressionForCitrus(adId, MobileApiUrlBB2.getCitrusBaseUrl()).enqueue(new BBNetworkCallbackBB2<Void>() {

            @Override
            public void onSuccess(Void Void) {
                LoggerBB2.d("dev_debug", "success" + adId);

            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                LoggerBB2.d("dev_debug", "failure" + adId);
                // As in the click report, failures while recording are caught so they do not leave
                // the callback.
                try {
                    Map<String, Object> nrMap = new HashMap<>();
                    nrMap.put("ad_id", adId);
                    nrMap.put("errorData", errorData.toString());
                    if (NewRelicWrapper.recordEvent("AnalyticsEventGroup", "CITRUS_IMPRESSION_FAILURE", nrMap)) {
                        LoggerBB2.d("Analytics", "send event successfully = CITRUS_IMPRESSION_FAILURE to NewRelic");
                    } else
                        LoggerBB2.d("Analytics", "Failed to send event = CITRUS_IMPRESSION_FAILURE to NewRelic");

                } catch (Exception e) {
                    LoggerBB2.e("Analytics", "Failed to send event = CITRUS_IMPRESSION_FAILURE to NewRelic");
                }

            }

        });
    }


    /**
     * Copies applySortedOn into the sort parameter, or removes the key when it is empty, so a
     * cleared sort is not carried over from earlier requests. Requires a non-null parameter map.
     */
    public void updateSortParam() {
        if (!TextUtils.isEmpty(applySortedOn)) {
            mNameValuePairs.put("sort", applySortedOn);
        } else {
            mNameValuePairs.remove("sort");
        }
    }

    @Override
    public ProductListRepositoryBB2 getRepository() {
        return repository;
    }

    /**
     * Loads a similar-items list with the given parameters, usually from
     * getSimilarProductQueryMap, and on success makes it productTabData and posts it to the main
     * list live data. Unlike fetchProductList, no progress is posted and updateCartFromResponse is
     * not called.
     */
    public void fetchSimilarItemList(Map<String, String> similarItemQueryParams) {
        getRepository().fetchSimilarList(similarItemQueryParams).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 listResponse) {
                productTabData = listResponse;
                productListResponseMutableLiveData.postSuccess(productTabData);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                productListResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Builds the parameters for a similar-items request: type "similar-items" and the given SKU as
     * slug.
     */
    public Map<String, String> getSimilarProductQueryMap(String skuForSimilarProduct) {
        Map<String, String> typeSimilarMap = new HashMap<>();
        typeSimilarMap.put("type", "similar-items");
        typeSimilarMap.put("slug", skuForSimilarProduct);
        return typeSimilarMap;
    }

    public String getApplySortedOn() {
        return applySortedOn;
    }

    public void setApplySortedOn(String applySortedOn) {
        this.applySortedOn = applySortedOn;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    @Override
    public String getCorrectionTerm() {
        return correctionTerm;
    }

    @Override
    public void setCorrectionTerm(String correctionTerm) {
        this.correctionTerm = correctionTerm;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public List<FilterOptionsCategoryBB2> getFilterOptionsCategoryBB2List() {
        return filterOptionsCategoryBB2List;
    }

    public void setFilterOptionsCategoryBB2List(ArrayList<FilterOptionsCategoryBB2> filterOptionsCategoryBB2List) {
        this.filterOptionsCategoryBB2List = filterOptionsCategoryBB2List;
    }

    public HashMap<String, ArrayList<ProductBB2>> getMapForTabWithNoProducts() {
        return mMapForTabWithNoProducts;
    }

    public void setMapForTabWithNoProducts(HashMap<String, ArrayList<ProductBB2>> mapForTabWithNoProducts) {
        mMapForTabWithNoProducts = mapForTabWithNoProducts;
    }

    /**
     * Returns the live map, not a copy, so callers that put into it change the next request.
     */
    public HashMap<String, String> getNameValuePairs() {
        return mNameValuePairs;
    }

    public void setNameValuePairs(HashMap<String, String> mNameValuePairs) {
        this.mNameValuePairs = mNameValuePairs;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public HashMap<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(HashMap<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public Stack<HashMap<String, String>> getPreviousScreens() {
        return previousScreens;
    }

    /**
     * True when loadPreviousScreen has an entry to return to.
     */
    public boolean hasPreviousScreen() {
        return getPreviousScreens() != null && !getPreviousScreens().isEmpty();
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public boolean isNextPageLoading() {
        return mIsNextPageLoading;
    }

    public void setNextPageLoading(boolean nextPage) {
        mIsNextPageLoading = nextPage;
    }

    public MutableEventLiveDataBB2<ProductListResponseBB2> getProductListNextResponseMutableLiveData() {
        return productListNextResponseMutableLiveData;
    }

    public MutableEventLiveDataBB2<ProductListResponseBB2> getProductListResponseMutableLiveData() {
        return productListResponseMutableLiveData;
    }

    /**
     * The last first-page response stored by fetchProductList, fetchShopFromOrder or
     * fetchSimilarItemList, or set directly.
     */
    public ProductListResponseBB2 getProductTabData() {
        return productTabData;
    }

    public void setProductTabData(ProductListResponseBB2 productTabData) {
        this.productTabData = productTabData;
    }

    /**
     * Value at the given position in the first quick-filter group of the first tab. Assumes that
     * data exists and that the position is below getQuickFilterCount. Position 0 is the header
     * value added by fetchProductList when the group has a name.
     */
    public QuickFilters.Value getQuickFilter(int position) {
        return productTabData.getTabs().get(0).getQuickFilters().get(0).getValues().get(position);
    }

    public RelatedSearchBB2 getRelatedSearchBB2() {
        return relatedSearchBB2;
    }

    public void setRelatedSearchBB2(RelatedSearchBB2 relatedSearchBB2) {
        this.relatedSearchBB2 = relatedSearchBB2;
    }

    public boolean isRelatedSearchAvailable() {
        return isRelatedSearchAvailable;
    }

    public void setRelatedSearchAvailable(boolean relatedSearchAvailable) {
        isRelatedSearchAvailable = relatedSearchAvailable;
    }

    @Override
    public String getSearchQueryTerm() {
        return searchQueryTerm;
    }

    @Override
    public void setSearchQueryTerm(String searchQueryTerm) {
        this.searchQueryTerm = searchQueryTerm;
    }

    public QuickFilters getSmartBasketFilterTabs() {
        return smartBasketFilterTabs;
    }

    public void setSmartBasketFilterTabs(QuickFilters smartBasketFilterTabs) {
        this.smartBasketFilterTabs = smartBasketFilterTabs;
    }

    public MutableEventLiveDataBB2<SponsoredAdsBB2> getSponsoredAdsBB2LiveData() {
        return sponsoredAdsBB2LiveData;
    }

    public void setSponsoredAdsBB2LiveData(MutableEventLiveDataBB2<SponsoredAdsBB2> sponsoredAdsBB2LiveData) {
        this.sponsoredAdsBB2LiveData = sponsoredAdsBB2LiveData;
    }

    public List<OptionBB2> getSortOptions() {
        return mSortOptions;
    }

    public void setSortOptions(List<OptionBB2> sortOptions) {
        mSortOptions = sortOptions;
    }

    public String getSortedName() {
        return sortedName;
    }

    public void setSortedName(String sortedName) {
        this.sortedName = sortedName;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public boolean hasSingleTab() {
        return mHasSingleTab;
    }

    public void setHasSingleTab(boolean hasOneTab) {
        mHasSingleTab = hasOneTab;
    }

    public boolean isShowProductCount() {
        return mShowProductCount;
    }

    public void setShowProductCount(boolean showProductCount) {
        mShowProductCount = showProductCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
