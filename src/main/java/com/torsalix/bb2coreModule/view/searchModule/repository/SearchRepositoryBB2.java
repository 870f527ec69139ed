/*
 * Keeps one shared repository that runs the search screen's autocomplete request and reads and
 * writes the most-searched history table of the app database. Autocomplete uses a blocking
 * Retrofit call and maps every non-successful outcome to null, so callers must run it off the main
 * thread and treat null as no result. History methods use the database inherited from
 * BaseRepositoryBB2 and do nothing, or return null or false, when that database is null.
 * resetSearchRepository drops the shared instance so the next getInstance call builds a fresh one.
 */
package com.torsalix.bb2coreModule.view.searchModule.repository;

import android.content.Context;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.database.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.database.entity.search.MostSearchedHistoryEntityBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.AutoCompleteResponseBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchRepositoryBB2 extends BaseRepositoryBB2 {

    /**
     * The shared instance is created lazily by getInstance and cleared by resetSearchRepository;
     * it is volatile so a cleared or new value is visible across threads.
     */
    public static volatile SearchRepositoryBB2 searchRepoInstance = null;

    // api endpoint
    private SearchEndpointBB2 apiService;

    // creating the repo here
    private SearchRepositoryBB2(Context appContext) {
        super(appContext);
        this.apiService =
                BigBasketMicroServicesApiAdapterBB2.createApiInterface(SearchEndpointBB2.class, AppContextInfo.getInstance().getAppContext());
    }

    /**
     * Synchronized so concurrent first calls create a single instance; it always builds with the
     * application context from AppContextInfo.
     */
    public synchronized static SearchRepositoryBB2 getInstance() {
        if (searchRepoInstance == null) {
            searchRepoInstance = new SearchRepositoryBB2(AppContextInfo.getInstance().getAppContext());
        }
        return searchRepoInstance;
    }

    public static void resetSearchRepository() {
        searchRepoInstance = null;
    }

    /********************** API CALLS ***********************/
    /*  CREATING the api calls, which would be then called from the
     *  view model
     *
     * */

    public void clearSearchHistoryDb() {
        // Deletes every history row, or does nothing when there is no database.
        BB2Database database = this.mAppDataBaseBB2;
        if (database != null)
            database.mostSearchedHistoryDao().deleteAll();
    }

    public void deleteHistoryItem(String term) {
        BB2Database database = this.mAppDataBaseBB2;
        if (database != null) {
            database.mostSearchedHistoryDao().deleteForSearchTerm(term);
        }
    }

    /**
     * Builds a new API interface for each request, then executes it on the calling thread. Only a
     * successful response with a body is returned; error codes, empty bodies and IOExceptions all
     * give null.
     */
    public AutoCompleteResponseBB2 getAutoCompleteSearch(String key) {
        Call<AutoCompleteResponseBB2> responseCall = BigBasketMicroServicesApiAdapterBB2.createApiInterface(SearchEndpointBB2.class,
                AppContextInfo.getInstance().getAppContext()).getSearchAutoComplete(key);
        Response<AutoCompleteResponseBB2> response = null;
        try {
            response = responseCall.execute();

            if (response != null && response.body() != null && response.isSuccessful()) {
                return response.body();
            }
        } catch (IOException ex) {
            LoggerBB2.d("inside", "io exception " + ex.getMessage());
        }

        return null;
    }


    /**
     * The limit caps the number of rows returned; the ordering comes from the DAO query. Returns
     * null when there is no database.
     */
    public List<MostSearchedHistoryEntityBB2> getMostSearchedItemsHistory(int limit) {
        BB2Database database = this.mAppDataBaseBB2;
        if (database != null) {
            return database.mostSearchedHistoryDao().getMostSearchedHistory(limit);
        }

        return null;
    }

    /**
     * Returns true once the entity has been passed to the DAO insert, and false when there is no
     * database.
     */
    public boolean insertSelectedSearchItem(String id, String searchQueryTerm, String searchCatUrl,
                                            String searchCatType, String slug, String analyticsTerm, String scopeType,
                                            String scopeTermName, String userEnteredSearchQuery) {
        if (mAppDataBaseBB2 != null) {
            MostSearchedHistoryEntityBB2 searchHistoryItem = new MostSearchedHistoryEntityBB2(id, searchQueryTerm, searchCatUrl, searchCatType, slug, analyticsTerm, scopeType, scopeTermName, userEnteredSearchQuery);
            mAppDataBaseBB2.mostSearchedHistoryDao().insert(searchHistoryItem);
            return true;
        }

        return false;
    }

}
