/*
 * Hosts a searchable toolbar and turns its search requests into launches of the product list
 * screen, saving each search to history and setting a screen name for tracking. In onCreate the
 * toolbar is found, attached and given a listener that routes typed searches to doSearchBB2 and
 * category searches to doSearchByCategoryBB2. Voice and barcode results come back through
 * onActivityResult, where the toolbar parses them. Permission results for codes 102 and 103
 * restart voice search or the scanner. The menu's search item either opens the toolbar or hands a
 * SEARCH call-to-action to SdkHelper.
 */
package com.torsalix.bb2coreModule.view.searchModule.views.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData;
import com.torsalix.bb2coreModule.bbd.interfaces.EventType;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilteredOnBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.view.searchModule.callbacks.SearchEventListenerBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchAdapterDataBB2;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchIntentResult;
import com.torsalix.bb2coreModule.view.searchModule.repository.SearchDataHelperBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.BBSearchableToolbarViewBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class SearchActivityBB2 extends BaseActivityBB2 implements SearchableActivityBB2 {
    /**
     * Set in setOptionsMenu from whichever menu resource was inflated; null until the menu is
     * built.
     */
    public MenuItem searchMenu;
    /**
     * Null when the layout has no view with this id, so every use checks for null first.
     */
    @Nullable
    public BBSearchableToolbarViewBB2 mBbSearchableToolbarView;
    /**
     * Read from the intent in onCreate; when true, the home button finishes this activity instead
     * of taking the default path.
     */
    private boolean isRequestToOpenSearchSuggestion;
    private boolean finishAttachedActivityOnClickingBack;

    /**
     * Barcode path: there is no list search here; the scanned code goes straight to the product
     * detail screen, and the screen name embeds it, e.g. content "123" gives "ps.scan.123".
     */
    private void handleEancode(String type, String content, String cause) {
        logSearchEvent(type, content, cause);
        setCurrentScreenName("ps.scan." + content);
        launchProductDetailActivity(null, content);
    }

    /**
     * Free-text search: stores the entry in history with kind "s", builds the query parameters and
     * opens the product list with request code 1335.
     */
    public void doSearchBB2(String query, String type, String cause, String title, String referralSource, String searchSlug,
                            String searchExtra, String filterName, String primarySlug, String secondSlug) {
        logSearchEvent(type, query, cause);

        SearchDataHelperBB2.saveSearchItemInDb(new SearchAdapterDataBB2(query, searchSlug, null, "s", null, searchExtra, filterName, primarySlug, secondSlug), referralSource);

        ArrayList<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new NameValuePair("type", "ps"));
        queryParams.add(new NameValuePair("search_type", cause));
        // A non-empty secondSlug wins over searchSlug, e.g. searchSlug "a" and secondSlug "b" send
        // slug "b".
        queryParams.add(new NameValuePair("slug", !TextUtils.isEmpty(secondSlug) ? secondSlug : searchSlug));
        if (!TextUtils.isEmpty(referralSource)) {
            queryParams.add(new NameValuePair("user_query", referralSource));
        }
        if (!TextUtils.isEmpty(searchExtra)) {
            queryParams.add(new NameValuePair("analytics_attrs", searchExtra));
        }
        // Filters are sent only when both searchSlug and filterName are non-empty; they go as a
        // JSON array of one FilteredOnBB2 whose slug list is [searchSlug] and whose name is
        // primarySlug.
        if (!TextUtils.isEmpty(searchSlug) && !TextUtils.isEmpty(filterName)) {
            ArrayList<FilteredOnBB2> filteredOn = new ArrayList<>();
            FilteredOnBB2 filterData = new FilteredOnBB2(filterName != null ? filterName : "");
            ArrayList<String> filteredSlug = new ArrayList<>();
            filteredSlug.add(searchSlug);
            filterData.setFilteredSlugValues(filteredSlug);
            filterData.setFilteredName(primarySlug);
            filteredOn.add(filterData);
            // excludeFieldsWithoutExposeAnnotation makes Gson write only the FilteredOnBB2 fields
            // marked @Expose.
            Gson parser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String jsonFilteredOn = GsonInstrumentation.toJson(parser, filteredOn);
            queryParams.add(new NameValuePair("filters", jsonFilteredOn));
        }


        // The target screen is given as a fully qualified class name string and passed through
        // ModuleNavigationActivityConstants.
        Intent homeIntent = new Intent(getCurrentActivity(),
                ModuleNavigationActivityConstants.getClassCompleteName("com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2"));
        homeIntent.putParcelableArrayListExtra("productQuery", queryParams);
        // The list title falls back to the query when no title is given, as in voice search.
        homeIntent.putExtra("title", !TextUtils.isEmpty(title) ? title : query);
        startActivityForResult(homeIntent, 1335);
    }

    /**
     * Category search: history kind "c", query type "pc" and slug categorySlug; title serves as
     * both the history referral and user_query. Unlike doSearchBB2, the screen title is always the
     * query, and uiType, not type, names the screen.
     */
    public void doSearchByCategoryBB2(String query, String type, String categorySlug, String cause, String title, String uiType, String catName, String searchExtra, String filterName, String primarySlug, String secondSlug) {
        logSearchEvent(uiType, categorySlug, cause);

        SearchDataHelperBB2.saveSearchItemInDb(new SearchAdapterDataBB2(query, categorySlug, type, "c", catName, searchExtra, filterName, primarySlug, secondSlug), title);

        ArrayList<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new NameValuePair("type", "pc"));
        queryParams.add(new NameValuePair("search_type", cause));
        queryParams.add(new NameValuePair("slug", categorySlug));
        if (!TextUtils.isEmpty(title)) {
            queryParams.add(new NameValuePair("user_query", title));
        }
        if (!TextUtils.isEmpty(searchExtra)) {
            queryParams.add(new NameValuePair("analytics_attrs", searchExtra));
        }

        Intent homeIntent = new Intent(getCurrentActivity(),
                ModuleNavigationActivityConstants.getClassCompleteName("com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2"));
        homeIntent.putParcelableArrayListExtra("productQuery", queryParams);
        homeIntent.putExtra("title", query);
        startActivityForResult(homeIntent, 1335);
    }

    /**
     * The screen name is type and cause joined by a dot, e.g. "ps" and "voice" give "ps.voice". A
     * voice cause, in any letter case, also marks the page referrer as voice search.
     */
    public void logSearchEvent(String type, String searchQuery, String cause) {
        setCurrentScreenName(type + "." + cause);
        if (!TextUtils.isEmpty(cause) && cause.equalsIgnoreCase("voice")) {
            SP.setReferrerInPageContext("voicesearch");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the result did not come from the toolbar's voice or scan flow.
        SearchIntentResult searchIntentResult = BBSearchableToolbarViewBB2.parseActivityResult(requestCode, resultCode, data);
        if (searchIntentResult != null) {
            if (searchIntentResult.getSearchType() == 1) { //voice search
                if (mBbSearchableToolbarView != null)
                    mBbSearchableToolbarView.hide(false);
                // The spoken text serves as both the query and the search slug, and with no title
                // the list is titled by that text.
                doSearchBB2(searchIntentResult.getContent(), "ps", "voice", null, null, searchIntentResult.getContent(), null, null, null, null);
                return;
            } else if (searchIntentResult.getSearchType() == 2) { //scan search
                if (mBbSearchableToolbarView != null)
                    mBbSearchableToolbarView.hide(false);
                handleEancode("ps", searchIntentResult.getContent(), "scan");
                return;
            }
        }
        // Every other result, including request 1335 from the product list, falls through to the
        // base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The toolbar gets the first chance to use the back press, e.g. to close its overlay.
        if (mBbSearchableToolbarView != null && mBbSearchableToolbarView.onBackPressed()) {
            //if the search view overlay is handled you don't need to continue
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBbSearchableToolbarView = (BBSearchableToolbarViewBB2) findViewById(R.id.bbSearchViewbb2);
        if (mBbSearchableToolbarView != null) {
            mBbSearchableToolbarView.attachActivity(getCurrentActivity());
        }
        if (mBbSearchableToolbarView != null) {
            // Typed searches always log type "ps" and pass the listener's type on as the cause;
            // category searches are named under "ps.c".
            mBbSearchableToolbarView.setSearchEventListenerForBB2(new SearchEventListenerBB2() {

                @Override
                public void onCategorySearchRequested(String query, String type, String categorySlug, String cause, String title, String catName, String searchExtra, String filterName, String primarySlug, String secondSlug) {
                    doSearchByCategoryBB2(query, type, categorySlug, cause, title, "ps.c", catName, searchExtra, filterName, primarySlug, secondSlug);
                }

                @Override
                public void onSearchRequested(@NonNull String query, String type, String title, String referralSource, String searchSlug, String searchExtra, String filterName, String primarySlug, String secondSlug) {
                    doSearchBB2(query, "ps", type, title, referralSource, searchSlug, searchExtra, filterName, primarySlug, secondSlug);
                }
            });

            // Both extras default to false when the launching intent lacks them.
            isRequestToOpenSearchSuggestion = getIntent().getBooleanExtra("show_search_suggestion_request", false);
            finishAttachedActivityOnClickingBack = getIntent().getBooleanExtra("show_search_suggestion_request_and_finsh_attached_activity_on_back_navigation_click", false);

            mBbSearchableToolbarView.setFinishAttachedActivityOnClickingBack(finishAttachedActivityOnClickingBack);

            // Both branches pass the same flag to the toolbar; only a true flag also opens the
            // search UI at once.
            if (isRequestToOpenSearchSuggestion) {
                showSearchUI();
                mBbSearchableToolbarView.setRequestToOpenSearchSuggestion(isRequestToOpenSearchSuggestion);
            } else {
                mBbSearchableToolbarView.setRequestToOpenSearchSuggestion(isRequestToOpenSearchSuggestion);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Either way the click is consumed; when listing is off, the search is handed to
            // SdkHelper as a SEARCH call-to-action with no further data.
            if (SdkHelper.INSTANCE.isListingEnabled(this)) {
                showSearchUI();
                return true;
            } else {
                EventType clickEvent = EventType.SEARCH;
                SdkHelper.INSTANCE.handleCtaClick(null, new CtaBaseData<>(clickEvent, null, null), this);
                return true;
            }

        } else if (id == android.R.id.home) {
            // When opened only to show suggestions, up navigation closes this activity.
            if (isRequestToOpenSearchSuggestion) {
                finish();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 102 is for microphone access and 103 for the camera. Only the first permission in
        // the result is checked, and on denial nothing happens; any other code goes to the base
        // class.
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0
                        && permissions.length > 0
                        && permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //if allowed go for voice search
                    //if denied sadly we could not do any thing
                    if (mBbSearchableToolbarView != null) {
                        mBbSearchableToolbarView.launchVoiceSearch();
                    }
                }
                break;
            case 103:
                if (grantResults.length > 0
                        && permissions.length > 0
                        && permissions[0].equals(Manifest.permission.CAMERA)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //if allowed go for scan search
                    //if denied sadly we could not do any thing
                    if (mBbSearchableToolbarView != null) {
                        mBbSearchableToolbarView.launchScanner();
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setOptionsMenu(Menu menu) {
        // The menu resource depends on whether the BB2 SDK is initialised; either one must hold
        // the action_search item for searchMenu to be non-null.
        if (SdkHelper.INSTANCE.isBB2Initialised(this)) {
            getMenuInflater().inflate(R.menu.action_search_menu_bbd, menu);
        } else {
            getMenuInflater().inflate(R.menu.action_search_menu, menu);
        }

        searchMenu = menu.findItem(R.id.action_search);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Bundle data) {
        super.onPositiveButtonClicked(requestCode, data);
    }

    @Override
    public void showSearchUI() {
        if (mBbSearchableToolbarView != null) {
            mBbSearchableToolbarView.show();
        }
    }

    /**
     * Uses the same check as onBackPressed; false when there is no toolbar.
     */
    public boolean canCloseSearchViewIfAlreadyOpened() {
        return mBbSearchableToolbarView != null && mBbSearchableToolbarView.onBackPressed();
    }

    @Override
    public String getScreenTag() {
        // A null tag means this screen supplies no tag of its own.
        return null;
    }

    @Override
    public int getMainLayout() {
        return R.layout.uiv3_search_layout_bb2;
    }

    public void updateSearchToSlang(String mSearchQuery) {
    }
}
