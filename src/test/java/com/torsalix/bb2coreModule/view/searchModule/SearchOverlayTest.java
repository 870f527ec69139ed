/*
 * Drives SearchActivityBB2 under Robolectric with its inputs prepared ahead of time. setUp stores
 * a comma-separated popular-search preference, leaves exactly one term in the Room search history,
 * launches the activity with the suggestion-overlay extras and keeps the suggestion list's
 * adapter. The test polls that adapter through rowsWhen, which idles the main looper between
 * reads. It waits first for the recent and popular rows, and then, after typing, for the
 * completion rows fetched from StubServer. texts narrows rows to one view type so assertions
 * compare plain term lists, and a final back press checks that the overlay hides and the activity
 * finishes.
 */
package com.torsalix.bb2coreModule.view.searchModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchAdapterDataBB2;
import com.torsalix.bb2coreModule.view.searchModule.repository.SearchDataHelperBB2;
import com.torsalix.bb2coreModule.view.searchModule.repository.SearchRepositoryBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.adapter.SearchViewRecyclerAdapterBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubs.server.StubServer;

/**
 * The search screen's overlay (SearchActivityBB2 with BBSearchableToolbarViewBB2): recent
 * searches from Room, popular searches from the app data, and the term completion from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOverlayTest {

    private SearchActivityBB2 activity;
    /**
     * Cast to the concrete adapter so getAdapterDataList can be polled; the cast throws in setUp
     * if the list holds any other adapter.
     */
    private SearchViewRecyclerAdapterBB2 adapter;

    @Before
    public void setUp() throws Exception {
        // Called before the activity is built so the completion request made after typing has a
        // server to answer it.
        StubServer.ensureStarted();
        Application app = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(app, "7.1.0", 710);
        // The double comma leaves an empty entry between bread and eggs, which the test expects to
        // be dropped. commit writes synchronously, so the value is in place before the activity
        // starts, and clear removes preferences left by other tests.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putString("top_search", "milk, bread,,eggs").commit();
        // Reset so session state from another test does not carry into this one.
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(app, true);
        // the core's own menu and bar (inside the host app, SdkHelper.initialize turns SDK mode on)
        SdkHelper.INSTANCE.setSDK(false);
        // The search repository's shared state is reset before the activity uses it.
        SearchRepositoryBB2.resetSearchRepository();
        // Emptied and then given one term, so the recent-searches row can be recognised by "atta"
        // alone.
        BB2Database.getDatabase(app).mostSearchedHistoryDao().deleteAll();
        SearchDataHelperBB2.saveSearchItemInDb(null, "atta");

        // Both extras ask for the suggestion overlay; the second is what makes back navigation
        // finish the activity, which the last assertion checks.
        Intent intent = new Intent(app, SearchActivityBB2.class)
                .putExtra("show_search_suggestion_request", true)
                .putExtra("show_search_suggestion_request_and_finsh_attached_activity_on_back_navigation_click", true);
        // setup() takes the activity through create, start and resume, so the overlay and its list
        // exist before the test reads them.
        activity = Robolectric.buildActivity(SearchActivityBB2.class, intent).setup().get();
        RecyclerView suggestions = activity.findViewById(R.id.searchSuggestions);
        adapter = (SearchViewRecyclerAdapterBB2) suggestions.getAdapter();
    }

    /**
     * Polls for up to 20 seconds and returns the first list that is non-null and passes ready,
     * otherwise throws an AssertionError; a null list counts as not ready.
     */
    private List<SearchAdapterDataBB2> rowsWhen(Predicate<List<SearchAdapterDataBB2>> ready) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<SearchAdapterDataBB2> rows = adapter.getAdapterDataList();
            if (rows != null && ready.test(rows)) return rows;
            // The short sleep between idles gives background work such as the network reply time
            // to post its result.
            Thread.sleep(20);
        }
        throw new AssertionError("no suggestions");
    }

    /**
     * Keeps the term strings of rows with the given view type, in adapter order; in the test, type
     * 2 yields the three completion terms and type 1 the single popular-categories heading.
     */
    private static List<String> texts(List<SearchAdapterDataBB2> rows, int viewType) {
        List<String> texts = new ArrayList<>();
        for (SearchAdapterDataBB2 row : rows) if (row.getItemViewType() == viewType) texts.add(row.getTermString());
        return texts;
    }

    @Test
    public void overlayShowsRecentAndPopularSearchesThenCompletesTheTypedTerm() throws Exception {
        // The overlay is already visible right after setup, before any row has loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bbSearchViewbb2).getVisibility());
        // A plain non-empty check is enough here because these rows come from local storage, not
        // the server.
        List<SearchAdapterDataBB2> rows = rowsWhen(r -> !r.isEmpty());
        // one row of recent searches, one of popular ones (the empty entry left out)
        assertEquals(4, rows.get(0).getItemViewType());
        // Each of these rows holds its terms as JSON text, so the check looks for the term inside
        // that text.
        assertTrue(rows.get(0).getJsonData().contains("\"termString\":\"atta\""));
        assertEquals(5, rows.get(1).getItemViewType());
        // Finding eggs shows that entries after the empty one are still loaded.
        assertTrue(rows.get(1).getJsonData().contains("\"termString\":\"eggs\""));

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("tea");
        // Waits for type-2 rows specifically, since the recent and popular rows already present
        // would pass a plain non-empty check.
        rows = rowsWhen(r -> !texts(r, 2).isEmpty());
        // Duplicates are kept, so this pins both the count and the order of the completion rows.
        assertEquals(List.of("Tata Tea Premium Tea in Beverages", "Tata Tea Premium Tea in Beverages", "Beverages"), texts(rows, 2));
        assertEquals(List.of(activity.getString(R.string.popularCategories)), texts(rows, 1));
        SearchAdapterDataBB2 term = rows.get(0);
        assertEquals("beverages", term.getSlug());
        // The scope term joins the category key and its kind with a comma.
        assertEquals("cat.beverages,category", term.getAnalyticsScopeTerm());

        // opened for the overlay alone, the screen closes with it
        activity.onBackPressed();
        // Back first hides the overlay and then, because of the extra set in setUp, leaves the
        // activity finishing.
        assertEquals(View.GONE, activity.findViewById(R.id.bbSearchViewbb2).getVisibility());
        assertTrue(activity.isFinishing());
    }
}
