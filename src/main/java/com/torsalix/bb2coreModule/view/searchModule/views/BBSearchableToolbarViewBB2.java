/*
 * Builds its content only when attachActivity runs. That call inflates the layout, wires the back,
 * clear and mic buttons, and gives the suggestion adapter both of this view's callbacks, so show,
 * hide, voice search and the click handlers all rely on that activity. Typing refilters the
 * adapter. The keyboard's search action sends the trimmed text to the listener. A row click or
 * arrow tap comes back through onItemClicked or onSearchTermActionPerformed. The voice and scan
 * launches only start the other activity; the host activity must pass its result to
 * parseActivityResult and act on the returned text itself.
 */
package com.torsalix.bb2coreModule.view.searchModule.views;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.view.searchModule.callbacks.SearchEventListenerBB2;
import com.torsalix.bb2coreModule.view.searchModule.callbacks.SearchItemClickCallback;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchIntentResult;
import com.torsalix.bb2coreModule.view.searchModule.views.adapter.SearchViewRecyclerAdapterBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.callbacks.OnSearchTermActionCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * The search overlay of a screen: a search box over the suggestions (recent and popular searches,
 * the term completion, the search page's sections). A typed query or a chosen suggestion goes to
 * the screen's SearchEventListenerBB2; the microphone starts a voice search, whose result comes
 * back through parseActivityResult.
 */
public class BBSearchableToolbarViewBB2 extends FrameLayout implements OnSearchTermActionCallback, SearchItemClickCallback {

    /**
     * The host activity matches these codes when its result arrives, and parseActivityResult uses
     * them to tell a voice result from a scan.
     */
    public static final int VOICE_SEARCH_REQUEST_CODE = 1101;
    public static final int SCAN_REQUEST_CODE = 1102;

    private BaseActivityBB2 activity;
    private SearchEventListenerBB2 searchEventListener;
    private EditText searchEditText;
    private SearchViewRecyclerAdapterBB2 adapter;
    /**
     * Together with requestToOpenSearchSuggestion, decides whether a back press also finishes the
     * activity; either flag set is enough.
     */
    private boolean finishAttachedActivityOnClickingBack;
    private boolean requestToOpenSearchSuggestion;
    private Map<String, String> contextQueryMap;

    /**
     * Neither constructor inflates anything. The view stays empty, and show does nothing, until
     * attachActivity is called.
     */
    public BBSearchableToolbarViewBB2(Context context) {
        super(context);
    }

    public BBSearchableToolbarViewBB2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachActivity(BaseActivityBB2 activity) {
        this.activity = activity;
        // Clearing the old children first lets attachActivity run again without stacking a second
        // copy of the layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.bb_searchable_toolbar_bb2, this, true);
        searchEditText = findViewById(R.id.searchEditText);
        RecyclerView suggestions = findViewById(R.id.searchSuggestions);
        // This view is passed twice, as the arrow callback and as the row click callback.
        adapter = new SearchViewRecyclerAdapterBB2(activity, this, this);
        suggestions.setLayoutManager(new LinearLayoutManager(activity));
        suggestions.setAdapter(adapter);

        findViewById(R.id.searchBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.searchClear).setOnClickListener(v -> searchEditText.setText(""));
        findViewById(R.id.searchMic).setOnClickListener(v -> {
            // Only a true return from handlePermission, which uses request code 102, starts voice
            // search from this click.
            if (activity.handlePermission(Manifest.permission.RECORD_AUDIO,
                    activity.getString(R.string.micro_phone_permission_rationale), 102)) {
                launchVoiceSearch();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the filter on the whole untrimmed text, including clearing the
                // box and setSearchText.
                adapter.getFilter().filter(s.toString());
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Other IME actions return false so the editor handles them as usual. The search
            // action is consumed even when the query is empty.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            String query = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(query) && searchEventListener != null) {
                // Hides the overlay before the listener runs, and never finishes the activity on
                // this path.
                hide(false);
                // The trimmed query fills the query, title, referral source and search slug alike,
                // with type "typed". For example, "  milk " is sent as "milk" in all four.
                searchEventListener.onSearchRequested(query, "typed", query, query, query, null, null, null, null);
            }
            return true;
        });
    }

    public void setSearchEventListenerForBB2(SearchEventListenerBB2 searchEventListener) {
        this.searchEventListener = searchEventListener;
    }

    public void setFinishAttachedActivityOnClickingBack(boolean finishAttachedActivityOnClickingBack) {
        this.finishAttachedActivityOnClickingBack = finishAttachedActivityOnClickingBack;
    }

    public void setRequestToOpenSearchSuggestion(boolean requestToOpenSearchSuggestion) {
        this.requestToOpenSearchSuggestion = requestToOpenSearchSuggestion;
    }

    /** The screen's own filters (e.g. a store). The overlay's searches send the term alone, as its listener takes no filters. */
    public void setContextQueryMap(Map<String, String> contextQueryMap) {
        this.contextQueryMap = contextQueryMap;
    }

    /**
     * Does nothing before attachActivity. Otherwise the new text also refilters the suggestions,
     * and the cursor moves to the end so typing continues after it.
     */
    public void setSearchText(String text) {
        if (searchEditText != null) {
            searchEditText.setText(text);
            searchEditText.setSelection(searchEditText.length());
        }
    }

    /** Opens the overlay with the suggestions for the text in the box. */
    public void show() {
        // Without an attached activity the overlay stays as it is.
        if (activity == null) return;
        setVisibility(VISIBLE);
        // Raises the overlay above its siblings, so it covers the screen's other content.
        bringToFront();
        searchEditText.requestFocus();
        // Refilters at once, so the suggestions match whatever text the box already holds.
        adapter.getFilter().filter(searchEditText.getText().toString());
    }

    public void hide(boolean finishActivity) {
        // The view hides even before attachActivity. Hiding the keyboard and finishing need the
        // activity.
        setVisibility(GONE);
        if (activity != null) {
            BaseActivityBB2.hideKeyboard(activity, searchEditText);
            if (finishActivity) activity.finish();
        }
    }

    /**
     * Closes the overlay when it is open (and the screen too when it was opened only for the
     * overlay); false when it was closed already.
     */
    public boolean onBackPressed() {
        if (getVisibility() != VISIBLE) return false;
        // Returning true tells the caller this press is used up and should not go on to the
        // activity.
        hide(finishAttachedActivityOnClickingBack || requestToOpenSearchSuggestion);
        return true;
    }

    public void launchVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getContext().getString(R.string.search_products));
        // Goes through start, so a device with no speech recognizer gets a toast instead of an
        // exception.
        start(intent, VOICE_SEARCH_REQUEST_CODE);
    }

    /** Scans a barcode with the device's barcode scanner app. */
    public void launchScanner() {
        // The intent is implicit, so it reaches any installed app that answers this action. With
        // none installed, start shows a toast.
        start(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST_CODE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // Needs attachActivity first. ActivityNotFoundException, thrown when no app takes the
            // intent, is caught and turned into the search_not_supported toast.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.showToastV4(activity.getString(R.string.search_not_supported));
        }
    }

    /** The voice search's text or the scanned code; null for any other result. */
    public static SearchIntentResult parseActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or one with no data gives null before the request code is checked.
        if (resultCode != Activity.RESULT_OK || data == null) return null;
        if (requestCode == VOICE_SEARCH_REQUEST_CODE) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first match is kept. For example, ["milk", "silk"] gives type 1 with
            // "milk"; an empty list gives null.
            return matches == null || matches.isEmpty() ? null : new SearchIntentResult(1, matches.get(0));
        }
        if (requestCode == SCAN_REQUEST_CODE) {
            // A missing or empty SCAN_RESULT extra gives null.
            String code = data.getStringExtra("SCAN_RESULT");
            return TextUtils.isEmpty(code) ? null : new SearchIntentResult(2, code);
        }
        // Results of any other request give null, so the host can pass every activity result
        // through here.
        return null;
    }

    @Override
    public void onSearchTermActionPerformed(String term) {
        // Only fills the box. The text change refilters the suggestions, and no search runs.
        setSearchText(term);
    }

    /** A category suggestion searches its category, any other suggestion its term. */
    @Override
    public void onItemClicked(String termString, String itemSourceType, String slug, String catUrl, String itemCatType,
                              String analyticsScopeTerm, String scopeType, String scopeTermName, String userEnteredSearchQuery) {
        // With no listener set or an empty term, nothing happens and the overlay stays open.
        if (searchEventListener == null || TextUtils.isEmpty(termString)) return;
        // The box is read before hide. Its text becomes the title of a category search or the
        // referral source of a term search.
        String typed = searchEditText.getText().toString().trim();
        hide(false);
        if ("c".equals(itemSourceType)) {
            // Arguments go by position: itemCatType is the type, itemSourceType ("c") the cause,
            // catUrl the catName, and the last four fill searchExtra through secondSlug.
            searchEventListener.onCategorySearchRequested(termString, itemCatType, slug, itemSourceType, typed, catUrl,
                    analyticsScopeTerm, scopeType, scopeTermName, userEnteredSearchQuery);
        } else {
            // The term is both query and title, slug becomes the search slug, and the last four
            // fill searchExtra through secondSlug, as in the category call.
            searchEventListener.onSearchRequested(termString, itemSourceType, termString, typed, slug, analyticsScopeTerm,
                    scopeType, scopeTermName, userEnteredSearchQuery);
        }
    }
}
