/*
 * Shows search suggestions while the user types and sends the chosen term to
 * SearchResultsActivity. onCreate sets up the list, loads stored suggestions from the local
 * database, attaches the input listeners, fills in any "search_term" extra and then observes the
 * view model's LiveData. Each text change calls getSearchSuggestions. With two or more trimmed
 * characters it asks the server, and setLiveData handles the reply by putting server entries ahead
 * of stored ones. With fewer characters it shows only stored entries. mAllSearchList is the shared
 * list that both paths rebuild and pass to the adapter. Choosing an entry or pressing search saves
 * the term to the database, launches results and finishes this screen.
 */
package com.bralefen.app.v2.search.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.db.entity.SearchSuggestions
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.search.adapter.SearchAdapter
import com.bralefen.app.v2.search.dto.SearchSuggestionsDto
import com.bralefen.app.v2.search.dto.SearchSuggestionsFilterDto
import com.bralefen.app.v2.search.interface_.OnClickAction
import com.bralefen.app.v2.search.viewmodel.SearchViewModel

@Instrumented
@SnowplowEventTrackingAttributes(
    ScreenSlug = "SearchPage",
    EventName = "SearchPage_Shown",
    ScreenType = "SearchPage",
    DeferredEvent = "true"
)
/**
 * searchAdapter is created lazily by setRecyclerData, so code that can run before the first
 * database emission checks isInitialized first.
 */
class SearchActivity : BaseActivity() {
    /**
     * Set only when the launching intent carries a "search_term" extra.
     */
    private var mBundle: Bundle? = null
    /**
     * Shared result list: cleared at the start of each rebuild, filled with server entries first,
     * then with stored entries appended when the database emits.
     */
    private var mAllSearchList: ArrayList<SearchSuggestionsDto> = ArrayList()
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var user: User

    /**
     * True when the last accepted server response had at least one result; decides whether the
     * list is shown or hidden.
     */
    private var dataPresent: Boolean = false
    /**
     * Corrected term from the last accepted server response, or empty; it is forwarded only when
     * the user presses the keyboard search action.
     */
    private var mCorrectedTerm: String = ""
    private lateinit var searchAdapter: SearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        findViewById<EditText>(R.id.search_edit).requestFocus()

        // The logged-in user comes from preferences and is asserted non-null; otherwise visitor
        // data is used. Its id is asserted non-null when suggestions are requested.
        user = if (checkIfUserHasLoggedIn()) SharedPrefSettings.getPreferences.fetchUserData()!!
        else getVisitorData()

        setUpRecyclerView()
        getStoredSearchSuggestions()
        // init attaches the text watcher, so the setText below already fires onTextChanged and
        // requests suggestions for the pre-filled term.
        init()
        if (intent.hasExtra("search_term")) {
            mBundle = intent.extras
            val isFromDl = mBundle?.getString("search_term")
            if (isFromDl != "") {
                findViewById<EditText>(R.id.search_edit).setText(isFromDl)
                // Moves the cursor to the end of the inserted text.
                val pos: Int = findViewById<EditText>(R.id.search_edit).length()
                Selection.setSelection(
                    findViewById<EditText>(R.id.search_edit).text,
                    pos
                )
            }
        }
        findViewById<ImageView>(R.id.nav_button).setOnClickListener {
            // Hides the keyboard before leaving so it does not stay open over the previous screen.
            hideKeyboard(this@SearchActivity)
            onBackPressed()
        }
        setLiveData()
        setNetworkDetector()
    }


    /**
     * The threshold counts trimmed characters: " a " trims to "a" (length 1) and shows only stored
     * searches, while "ab" sends a server request with the user id.
     */
    private fun getSearchSuggestions() {
        if (findViewById<EditText>(R.id.search_edit).text.toString().trim().length >= 2)
            searchViewModel.getSearchSuggestions(user.id!!, findViewById<EditText>(R.id.search_edit).text.toString().trim())
        else {
            mAllSearchList.clear()
            // Removes observers left by earlier calls and swaps in a fresh EventLiveData before a
            // new fetch is observed, so those earlier observers stop receiving.
            if (searchViewModel.mDbGetAllSearchSuggestionsLiveData.hasObservers()) {
                searchViewModel.mDbGetAllSearchSuggestionsLiveData.removeObservers(this)
                searchViewModel.mDbGetAllSearchSuggestionsLiveData = EventLiveData()
            }
            searchViewModel.fetchAllSearchSuggestionsFromDb().observe(this@SearchActivity) {
                mAllSearchList.addAll(it)
                // Text can change before the initial database fetch has emitted, so an empty
                // adapter is created here to avoid touching an uninitialized lateinit.
                if (!::searchAdapter.isInitialized) setRecyclerData(ArrayList())
                searchAdapter.updateAdapter(
                    mAllSearchList, ""
                )
                findViewById<RecyclerView>(R.id.search_recyclerview).isVisible = true
            }
        }
    }

    /**
     * Loads the initial stored list; every emission builds a new adapter from it.
     */
    private fun getStoredSearchSuggestions() {

        if (searchViewModel.mDbGetAllSearchSuggestionsLiveData.hasObservers()) {
            searchViewModel.mDbGetAllSearchSuggestionsLiveData.removeObservers(this)
            searchViewModel.mDbGetAllSearchSuggestionsLiveData = EventLiveData()
        }

        searchViewModel.fetchAllSearchSuggestionsFromDb().observe(this@SearchActivity) {
            setRecyclerData(it)
        }
    }


    private fun init() {

        findViewById<ImageView>(R.id.search_clear_btn).setOnClickListener {
            // Clearing the text fires the watcher, which hides this button and falls back to
            // stored suggestions.
            findViewById<EditText>(R.id.search_edit).setText("")
        }

        // Returns true for the search action even when the input is too short, which consumes the
        // event after showing the toast; other actions return false and keep their default
        // handling.
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (findViewById<EditText>(R.id.search_edit).text.toString().trim().length >= 2) {
                        val searchSuggestions = SearchSuggestions()
                        searchSuggestions.mSearchTerm =
                            findViewById<EditText>(R.id.search_edit).text.toString().trim()
                        // A term typed by hand is saved with no filter data, unlike a tapped
                        // suggestion.
                        searchSuggestions.mFilterData = null
                        insertRecordInDb(searchSuggestions)
                        val mBuilder = SearchSuggestionsDto()
                        mBuilder.mSearchTerm =
                            findViewById<EditText>(R.id.search_edit).text.toString().trim()
                        mBuilder.userEnteredText =
                            findViewById<EditText>(R.id.search_edit).text.toString().trim()
                        mBuilder.correctedTerm = mCorrectedTerm
                        launchSearchResultsActivity(mBuilder)
                    } else
                        displayToastOnCenter(resources.getString(R.string.plz_enter_atleast_2_character))
                    true
                }
                else -> false
            }
        }

        findViewById<EditText>(R.id.search_edit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Whitespace-only input counts as empty for the clear button, and suggestions are
                // re-evaluated on every change.
                if (findViewById<EditText>(R.id.search_edit).text.toString().trim().isNotEmpty())
                    findViewById<ImageView>(R.id.search_clear_btn).visibility = View.VISIBLE
                else findViewById<ImageView>(R.id.search_clear_btn).visibility = View.GONE
                getSearchSuggestions()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        trackSnowPlowScreenViewEvent()
    }

    private fun launchSearchResultsActivity(mBuilder: SearchSuggestionsDto) {
        val intent = Intent(this@SearchActivity, SearchResultsActivity::class.java)
        // With FLAG_ACTIVITY_FORWARD_RESULT, any result expected from this activity is returned by
        // the results activity instead; finish then removes the search screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        intent.putExtra("search_term", mBuilder)
        startActivity(intent)
        finish()
    }


    private fun setLiveData() {
        searchViewModel.insertSearchSuggestionToDbResponse().observe(this@SearchActivity) {
        }

        searchViewModel.getSearchSuggestionsResponse().observe(this@SearchActivity) {
            // The length is checked again so a reply that arrives after the user cut the text
            // below two characters does not replace the stored-only list.
            if (it.statusCode == 200 && findViewById<EditText>(R.id.search_edit).text.toString().trim().length >= 2) {
                mAllSearchList.clear()
                val suggestionsResult = it.data

                if (!TextUtils.isEmpty(it.data?.mCorrectedTerm))
                    mCorrectedTerm = it.data?.mCorrectedTerm!!
                else mCorrectedTerm = ""

                // Copies each server entry, attaching the current typed text and marking it as not
                // recent, so it differs from stored entries.
                for (i in suggestionsResult!!.mSearchResults.indices) {
                    val serverSuggestion: SearchSuggestionsDto = suggestionsResult.mSearchResults[i]
                    val mData = SearchSuggestionsDto()
                    mData.mSearchTerm = serverSuggestion.mSearchTerm
                    mData.mFilterData = serverSuggestion.mFilterData
                    mData.userEnteredText =
                        findViewById<EditText>(R.id.search_edit).text.toString().trim()
                    mData.isRecent = false
                    mAllSearchList.add(mData)
                }
                // Covers a reply that arrives before the database has emitted once.
                if (!::searchAdapter.isInitialized) setRecyclerData(ArrayList())

                if (suggestionsResult.mSearchResults.size > 0) {
                    dataPresent = true
                    if (searchViewModel.mDbGetAllSearchSuggestionsLiveData.hasObservers()) {
                        searchViewModel.mDbGetAllSearchSuggestionsLiveData.removeObservers(this)
                        searchViewModel.mDbGetAllSearchSuggestionsLiveData = EventLiveData()
                    }

                    // Stored entries are appended after the server entries whenever the database
                    // emits, and the adapter is refreshed again.
                    searchViewModel.fetchAllSearchSuggestionsFromDb().observe(this@SearchActivity) {
                        mAllSearchList.addAll(it)
                        searchAdapter.updateAdapter(
                            mAllSearchList, findViewById<EditText>(R.id.search_edit).text.toString()
                                .trim()
                        )
                    }

                } else {
                    // Zero results clears the list and hides it. For example, a term with no
                    // matches shows neither server nor stored entries.
                    dataPresent = false
                    mAllSearchList.clear()
                }

                if (dataPresent) {
                    findViewById<RecyclerView>(R.id.search_recyclerview).isVisible = true
                    searchAdapter.updateAdapter(
                        mAllSearchList, findViewById<EditText>(R.id.search_edit).text.toString()
                            .trim()
                    )
                } else {
                    findViewById<RecyclerView>(R.id.search_recyclerview).isVisible = false
                    searchAdapter.updateAdapter(
                        mAllSearchList, ""
                    )
                }
            }
        }
    }


    /**
     * Each call replaces the adapter attached to the list, so any earlier adapter and its data are
     * dropped.
     */
    private fun setRecyclerData(dbSearchSuggestionList: ArrayList<SearchSuggestionsDto>) {
        searchAdapter = SearchAdapter(this@SearchActivity, dbSearchSuggestionList,
            object : OnClickAction {
                override fun onClickSearchFill(searchSuggestion: String, position: Int) {
                    // Filling the field fires the text watcher, which starts a new suggestion
                    // request for the filled term.
                    findViewById<EditText>(R.id.search_edit).setText(searchSuggestion)
                    val pos: Int = findViewById<EditText>(R.id.search_edit).length()
                    Selection.setSelection(findViewById<EditText>(R.id.search_edit).text, pos)
                }

                override fun onClickSearchItem(
                    searchSuggestionsDto: SearchSuggestionsDto,
                    position: Int
                ) {
                    // Saves the tapped entry with its filter data stored as a JSON string, then
                    // opens results with the original DTO.
                    val searchSuggestions = SearchSuggestions()
                    searchSuggestions.mSearchTerm = searchSuggestionsDto.mSearchTerm
                    searchSuggestions.mFilterData =
                        listToString(searchSuggestionsDto.mFilterData)
                    insertRecordInDb(searchSuggestions)
                    launchSearchResultsActivity(searchSuggestionsDto)
                }

            })
        findViewById<RecyclerView>(R.id.search_recyclerview).adapter = searchAdapter
    }

    private fun setUpRecyclerView() {
        // Replaces the layout hint only when a non-empty search label is stored.
        if (!TextUtils.isEmpty(SharedPrefSettings.getPreferences.fetchSearchLabel()))
            findViewById<EditText>(R.id.search_edit).hint =
                SharedPrefSettings.getPreferences.fetchSearchLabel()

        val itemDecoration = RecyclerviewOffset(this, R.dimen.margin_zero)
        findViewById<RecyclerView>(R.id.search_recyclerview).addItemDecoration(itemDecoration)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.search_recyclerview).layoutManager = linearLayoutManager
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button closes the screen directly, without hiding the keyboard
                // first as the nav button does.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    private fun insertRecordInDb(searchSuggestions: SearchSuggestions) {
        searchViewModel.insertSearchSuggestionToDb(searchSuggestions)
    }


    /**
     * Serializes the filter object with Gson so it can be stored as text in the database entity.
     */
    private fun listToString(searchSuggestionsDto: SearchSuggestionsFilterDto): String {
        return Gson().toJson(searchSuggestionsDto)
    }

    private fun trackSnowPlowScreenViewEvent() {
        SPUtils.trackCurrentScreenViewEventForSnowPlow(
            this,
            SearchActivity::class.java
        )
    }

    /**
     * ViewModelProviders.of(this) returns the same activity-scoped instance that onCreate stores
     * in searchViewModel.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(SearchViewModel::class.java)
    }
}
