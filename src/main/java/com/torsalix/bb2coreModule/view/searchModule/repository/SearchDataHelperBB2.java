/*
 * Builds the rows shown under the search box from four sources: saved history, popular searches
 * stored in preferences, cached page sections and live autocomplete results. Each becomes a
 * SearchAdapterDataBB2 item whose item view type picks the row layout. getAutoCompleteData is the
 * entry point: with no network or a short query it assembles local rows only; otherwise it calls
 * the repository's blocking autocomplete request and converts terms and categories before
 * appending popular searches and sections. History and popular searches are each packed into a
 * single wrapper row holding a JSON list. saveSearchItemInDb and deleteHistoryItemFromDb write to
 * the same history table that getMostSearchedFromDb reads.
 */
package com.torsalix.bb2coreModule.view.searchModule.repository;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.SearchOrFilterMicroInteractionEventLogger;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CoreDynamicSectionViewBB2;
import com.torsalix.bb2coreModule.database.entity.search.MostSearchedHistoryEntityBB2;
import com.torsalix.bb2coreModule.database.sectionDB.SearchSectionUtilBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.AutoCompleteResponseBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.AutoCompleteTermBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.AutoCompleteTermScopeBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.AutoCompleteValuesBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchAdapterDataBB2;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

// helper to parse the data to be displayed in the search autocomplete view
@Instrumented
public class SearchDataHelperBB2 {

    /**
     * Returns rows in display order for the given query. In the local branch the order is the
     * history wrapper, the popular wrapper, then section rows. In the network branch it is term
     * rows, the category header and category rows, the popular wrapper, then section rows, with no
     * history. Returns null rather than an empty list when the autocomplete request yields no
     * response, so callers must handle both.
     */
    public static ArrayList<SearchAdapterDataBB2> getAutoCompleteData(String key) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        ArrayList<SearchAdapterDataBB2> searchItems = new ArrayList<>();
        SearchRepositoryBB2 repo = SearchRepositoryBB2.getInstance();

        // if internet is not there or the key is too short, return history and popular search with no auto complete data
        if (!BBUtilsBB2.isInternetAvailable(AppContextInfo.getInstance().getAppContext()) ||
            TextUtils.isEmpty(key.trim()) || key.trim().length() < 3) {
            // Example: key "ab" trims to length 2, below 3, so this local branch runs; " abc "
            // trims to length 3 and goes to the network instead. Each helper may return null,
            // which is why every addAll is guarded.
            List<SearchAdapterDataBB2> historyData = getMostSearchedFromDb();
            if (historyData != null && !historyData.isEmpty()) {
                searchItems.addAll(historyData);
            }
            List<SearchAdapterDataBB2> popularData = getPopularSearches();
            if (popularData != null && !popularData.isEmpty()) {
                searchItems.addAll(popularData);
            }

            // appending section data (section 6)
            List<SearchAdapterDataBB2> itemSearchSectionData = getSectionData();
            if (itemSearchSectionData != null && !itemSearchSectionData.isEmpty()) {
                searchItems.addAll(itemSearchSectionData);
            }
            return searchItems;
        }
        // The repository executes the request synchronously on the calling thread, so this method
        // cannot run on the Android main thread.
        AutoCompleteResponseBB2 autoCompleteResponseBB2 = repo.getAutoCompleteSearch(key);
        if (autoCompleteResponseBB2 == null) {
            SearchOrFilterMicroInteractionEventLogger.
                    logNoAutoSearchSearchSuggestionFound(key);
            // A null response covers failed or unsuccessful requests. The miss is logged as a
            // no-suggestion event and null is returned, so neither popular searches nor sections
            // are added in this case.
            return null;
        }
        ArrayList<AutoCompleteTermBB2> listItems = autoCompleteResponseBB2.getTerms();
        if (listItems != null && !listItems.isEmpty()) {

            // add term elements
            for (AutoCompleteTermBB2 item : listItems) {
                SearchAdapterDataBB2 data = new SearchAdapterDataBB2();
                data.setItemViewType(2); // sets the type as term
                AutoCompleteTermScopeBB2 scope = item.getTermScope();
                // Computed before the branch below and non-empty exactly when that branch's scope
                // test passes, so only terms with a first-value slug get an analytics value.
                String analyticsTerm = constructAnalyticsScope( scope);

                // Only the first scope value is used. Example: term "milk" with first value name
                // "Dairy" gives the term string "milk in Dairy" and the scope term name "Dairy";
                // with an empty name, both fall back to "milk".
                if (scope != null && scope.getValues() != null && !scope.getValues().isEmpty() &&
                        !TextUtils.isEmpty(scope.getValues().get(0).getSlug())) {
                    // can form a slug and navigate through slug

                    // constructing the term name string
                    data.setSlug(scope.getValues().get(0).getSlug());
                    data.setCatUrl(scope.getValues().get(0).getUrl());
                    String termName;
                    if(!TextUtils.isEmpty(scope.getValues().get(0).getName())){
                        termName = item.getTermName() + " in " + scope.getValues().get(0).getName();
                    } else {
                        termName = item.getTermName();
                    }
                    data.setTermString(termName);
                    data.setScopeType(scope.getScopeType());
                    data.setScopeTermName(
                        TextUtils.isEmpty(scope.getValues().get(0).getName()) ? item.getTermName()
                            : scope.getValues().get(0).getName()
                    );
                    data.setUserEnteredSearchQuery(key);
                } else {
                    // no sub categories, so just term name
                    data.setTermString(item.getTermName());
                    // Without a usable scope slug, the raw term name doubles as the slug; the
                    // scope type becomes empty when there is no scope at all.
                    data.setSlug(item.getTermName());
                    data.setScopeType(scope != null ? scope.getScopeType() : "");
                    data.setScopeTermName(item.getTermName());
                }

                // setting the analytics field here
                if (!TextUtils.isEmpty(analyticsTerm)) {
                    LoggerBB2.d("inside", "autocomplete api term analytics scope is not null " +
                            analyticsTerm);
                    data.setAnalyticsScopeTerm(analyticsTerm);
                } else {
                    // An empty string from constructAnalyticsScope is stored as null, not as an
                    // empty string.
                    data.setAnalyticsScopeTerm(null);
                }
                data.setItemSourceType("s"); // means autocomplete item
                searchItems.add(data);
            }
        }
        // adding categories if any

        List<AutoCompleteValuesBB2> listCategories = autoCompleteResponseBB2.getCategories().
                getValues();
        String catScopeAnalyticsType = autoCompleteResponseBB2.getCategories().getAnalyticsType();

        // The header row is added whenever the values list is non-null, even if that list has no
        // entries.
        if (listCategories != null) {
            SearchAdapterDataBB2 catHeaderAdapterData = new SearchAdapterDataBB2();
            catHeaderAdapterData.setItemViewType(1); // means section header item
            catHeaderAdapterData.setTermString(AppContextInfo.getInstance().getAppContext().
                    getString(R.string.popularCategories));
            searchItems.add(catHeaderAdapterData);

            for (AutoCompleteValuesBB2 item : listCategories) {
                SearchAdapterDataBB2 data = new SearchAdapterDataBB2();
                data.setItemViewType(2); // sets the type as term
                data.setTermString(item.getName());
                data.setItemSourceType("c"); // means category item
                data.setCatUrl(item.getUrl());
                data.setSlug(item.getSlug());
                // Every category row takes the categories-level scope type, not a per-item value.
                data.setItemCatType(autoCompleteResponseBB2.getCategories().
                        getScopeType());
                if (!TextUtils.isEmpty(catScopeAnalyticsType) &&
                        !TextUtils.isEmpty(autoCompleteResponseBB2.getCategories().
                                getScopeType()) &&
                        !TextUtils.isEmpty(item.getSlug())) {
                    // Built only when the analytics type, scope type and slug are all non-empty,
                    // in the same "type.slug,scopeType" shape as constructAnalyticsScope; e.g.
                    // type "T", slug "fruits" and scope "S" give "T.fruits,S".
                    String analyticsTerm = catScopeAnalyticsType + "." + item.getSlug() + "," +
                            autoCompleteResponseBB2.getCategories().getScopeType();
                    data.setAnalyticsScopeTerm(analyticsTerm);
                    LoggerBB2.d("inside", "autocomplete api category analytics scope is not " +
                            "null " + analyticsTerm);
                } else {
                    data.setAnalyticsScopeTerm(null);
                }
                searchItems.add(data);
            }
        }

        // adding popular searches at the bottom
        List<SearchAdapterDataBB2> popularData = getPopularSearches();
        if (popularData != null && !popularData.isEmpty()) {
            searchItems.addAll(popularData);
        }

        // appending section data (section 6)
        List<SearchAdapterDataBB2> itemSearchSectionData = getSectionData();
        if (itemSearchSectionData != null && !itemSearchSectionData.isEmpty()) {
            searchItems.addAll(itemSearchSectionData);
        }

        // This analytics event fires after the list is built, when the response has neither
        // categories nor terms; the returned list can still hold popular and section rows.
        if (!autoCompleteResponseBB2.hasCategories() && !autoCompleteResponseBB2.hasTerms()) {
            SearchOrFilterMicroInteractionEventLogger.
                    logNoAutoSearchSearchSuggestionFound(key);
        }

        return searchItems;
    }

    /**
     * Turns cached page-builder sections into rows of view type 6, keeping only the sections that
     * CoreDynamicSectionViewBB2.isImageType accepts. Each row carries its own section serialized
     * to JSON plus a reference to the whole SectionInfoBB2. Never returns null: missing data and
     * failures both yield an empty or partial list.
     */
    public static ArrayList<SearchAdapterDataBB2> getSectionData() {

        ArrayList<SearchAdapterDataBB2> arrSearchAdapterData = new ArrayList<>();
        try {
            SectionInfoBB2 sectionSearchData = SearchSectionUtilBB2.getInstance().getSectionData();

            if (sectionSearchData == null) return arrSearchAdapterData;

            ArrayList<JavelinSection> sectionList = sectionSearchData.getSections();

            for (int i = 0; i < sectionList.size(); i++) {
                // The per-section try means a section that fails to convert is logged and skipped
                // while the rest are still added; the outer try covers failures loading the
                // section data itself.
                try {
                    JavelinSection sec = sectionList.get(i);
                    boolean isValid = CoreDynamicSectionViewBB2.isImageType(sec);
                    if (isValid) {
                        SearchAdapterDataBB2 searchAdapterData;
                        Gson gson = new Gson();
                        String json = gson.toJson(sec);
                        searchAdapterData = new SearchAdapterDataBB2(json, 6);
                        searchAdapterData.setSetSectionDataNew(sectionSearchData);
                        arrSearchAdapterData.add(searchAdapterData);
                    }

                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);
                }
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
        return arrSearchAdapterData;
    }

    /**
     * Stores a tapped suggestion in the history table, using the row's term string as both id and
     * query term. With null data, the raw typed text fills the id, query, slug and user-entered
     * query, and the category and scope fields stay null.
     */
    public static void saveSearchItemInDb(SearchAdapterDataBB2 data, String searchTerm) {
        SearchRepositoryBB2 repo = SearchRepositoryBB2.getInstance();

        if (data != null) {
            repo.insertSelectedSearchItem(data.getTermString(), data.getTermString(),
                    data.getCatUrl(), data.getItemCatType(), data.getSlug(),
                    data.getAnalyticsScopeTerm(), data.getScopeType(), data.getScopeTermName(),
                    data.getUserEnteredSearchQuery());
        } else {
            // save user entered text
            repo.insertSelectedSearchItem(searchTerm, searchTerm, null, null,
                    searchTerm, null, null, null, searchTerm);
        }
    }

    /**
     * Removes history entries for this term; the repository does nothing when it has no database.
     */
    public static void deleteHistoryItemFromDb(String term) {
        SearchRepositoryBB2 repo = SearchRepositoryBB2.getInstance();
        repo.deleteHistoryItem(term);
    }

    // getting most searched items data from db
    public static ArrayList<SearchAdapterDataBB2> getMostSearchedFromDb() {

        SearchRepositoryBB2 repo = SearchRepositoryBB2.getInstance();
        if (repo != null) {
            // Fetches at most 5 history rows and rebuilds each one as a term row with source type
            // "h", copying every stored field so a history tap carries the same slug, URL and
            // scope as the original suggestion.
            List<MostSearchedHistoryEntityBB2> list = repo.getMostSearchedItemsHistory(5);
            List<SearchAdapterDataBB2> searchList = new ArrayList<>();

            for (MostSearchedHistoryEntityBB2 item : list) {
                SearchAdapterDataBB2 data = new SearchAdapterDataBB2();
                data.setTermString(item.searchQueryTerm);
                data.setCatUrl(item.searchCatUrl);
                data.setItemSourceType("h");
                data.setSlug(item.slug);
                data.setItemViewType(2);
                data.setItemCatType(item.type);
                data.setAnalyticsScopeTerm(item.analyticsScopeTerm);
                data.setScopeType(item.scopeType);
                data.setScopeTermName(item.scopeTermName);
                data.setUserEnteredSearchQuery(item.userEnteredSearchQuery);
                searchList.add(data);
            }

            if (!searchList.isEmpty()) {
                // create a wrapper class for sending this list data to the adapter
                Gson gson = new Gson();
                String json = gson.toJson(searchList);
                // The whole history list travels as one row of view type 4 whose payload is the
                // JSON array; the method returns null when there are no rows.
                SearchAdapterDataBB2 dataWrapper = new SearchAdapterDataBB2(json, 4);
                ArrayList<SearchAdapterDataBB2> arrayWrapper = new ArrayList<>();
                arrayWrapper.add(dataWrapper);
                return arrayWrapper;
            }
        }
        return null;
    }

    // top search
    public static ArrayList<SearchAdapterDataBB2> getPopularSearches() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        ArrayList<SearchAdapterDataBB2> searchAdapterDataList = null;
        // Example: the stored value "milk, bread,,eggs" splits into four parts. The empty part is
        // skipped and the rest are trimmed, giving rows "milk", "bread" and "eggs", with the
        // trimmed text also used as the slug.
        String[] popularSearches = getTopSearches();
        List<SearchAdapterDataBB2> list = new ArrayList<>();
        if (popularSearches != null && popularSearches.length > 0) {
            for (String search : popularSearches) {
                if (!TextUtils.isEmpty(search)) {
                    SearchAdapterDataBB2 searchAdapterData = new SearchAdapterDataBB2();
                    searchAdapterData.setItemViewType(2);
                    searchAdapterData.setItemSourceType("t");
                    searchAdapterData.setTermString(search.trim());
                    searchAdapterData.setSlug(search.trim());
                    list.add(searchAdapterData);
                }
            }
            if (!list.isEmpty()) {
                // create a wrapper class for sending this list data to the adapter
                Gson gson = new Gson();
                String json = gson.toJson(list);
                // Packed like history but with view type 5; the method returns null when the
                // preference is missing or yields no non-empty entries.
                SearchAdapterDataBB2 dataWrapper = new SearchAdapterDataBB2(json, 5);
                ArrayList<SearchAdapterDataBB2> arrayWrapper = new ArrayList<>();
                arrayWrapper.add(dataWrapper);
                searchAdapterDataList = arrayWrapper;
            }
        }

        return searchAdapterDataList;
    }

    /**
     * Reads the comma-separated "top_search" value from the default shared preferences and returns
     * null when it is absent or empty.
     */
    private static String[] getTopSearches() {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(
                        AppContextInfo.getInstance().getAppContext());
        String popularSearch = sp.
                getString("top_search", null);
        if (TextUtils.isEmpty(popularSearch)) {
            return null;
        }
        return popularSearch.split(",");
    }

    /**
     * Returns "analyticsType.slug,scopeType" built from the first scope value, or an empty string
     * when the scope, its values or the first value's slug is missing; getAutoCompleteData relies
     * on that empty string to mean no analytics.
     */
    public static String constructAnalyticsScope(AutoCompleteTermScopeBB2 scope) {

        if (scope != null && scope.getValues() != null && !scope.getValues().isEmpty() && !TextUtils.isEmpty(scope.getValues().get(0).getSlug())) {
            String analyticsType = scope.getAnalyticsType();
            String scopeType = scope.getScopeType();
            String analyticsTerm = analyticsType + "." + scope.getValues().get(0).getSlug() + "," + scopeType;

            LoggerBB2.d("inside", "autocomplete api constucted analytics " + analyticsTerm);
            return analyticsTerm;
        }
        return "";
    }
}
