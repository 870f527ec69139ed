/*
 * Shows the shop-by-category screen. On create it checks connectivity, builds the category tree
 * from the menu view model into an expandable RecyclerView with a pinned header, and wires the
 * search box to open search. When the SDK is not initialised, it also adds a mic for voice search.
 * If the device is offline, an error is reported and the screen is left unbuilt. If the category
 * item is missing, the handler is notified, but the title and search box are still set up. The
 * toolbar search action is hidden because the screen has its own search box.
 */
package com.torsalix.bb2coreModule.ui;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.view.bottomCategory.ExpandableCategoryAdapterBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.ExpandableNavigationAdapterBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationMenuItemBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;
import com.torsalix.bb2coreModule.viewmodel.menu.MenuViewModelBB2;

import java.util.ArrayList;
import java.util.List;

@SnowplowEventTrackingAttributes(
        EventName = "catnav_Page_Shown",
        ScreenType = "catnav",
        ScreenSlug = "catnav")
public class BottomCategoryActivityBB2 extends SearchActivityBB2 {

    private ExpandableNavigationAdapterBB2.HeaderFooterDecorator pinnedHeaderFooterDecorator;
    private RecyclerView mNavRecyclerView;
    private MenuViewModelBB2 menuViewModel;
    public ExpandableCategoryAdapterBB2 expandableCategoryAdapter;

    private ExpandableNavigationAdapterBB2.HeaderFooterDecorator getHeaderItemDecorator() {
        // The decorator is created once and reused. It reads mNavRecyclerView on the first call,
        // so onCreate must assign that field before using it.
        if(pinnedHeaderFooterDecorator == null) {
            pinnedHeaderFooterDecorator = new ExpandableNavigationAdapterBB2.HeaderFooterDecorator(mNavRecyclerView,
                    (ViewGroup) findViewById(R.id.pinnedView), null);
        }
        return pinnedHeaderFooterDecorator;
    }

    private void setSearchMessageHint() {
        EditText searchBox = findViewById(R.id.homePageSearchBox);
        // Falls back to the search_products string when no hint is stored.
        String searchMsgHint = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("search_msg_hint", getString(R.string.search_products));
        searchBox.setHint(searchMsgHint);
    }

    private void showVoiceSearch(EditText searchBubble) {
        // The mic is added only while the SDK is not initialised; otherwise the box keeps the
        // drawables from its layout.
        if (!SdkHelper.INSTANCE.isBB2Initialised(this)) {
            searchBubble.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.ic_search_16),
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_mic_grey_16),
                    null);
            // A tap on the mic drawable at the right edge starts voice search
            searchBubble.setOnTouchListener((v, event) -> {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Example: with a
                // right edge at 1000 and a 48-wide icon, an ACTION_UP at raw x 952 or more counts
                // as a mic tap.
                if (event.getAction() == MotionEvent.ACTION_UP &&
                        event.getRawX() >= searchBubble.getRight() -
                                searchBubble.getCompoundDrawables()[2].getBounds().width()) {
                    // Voice search starts only when handlePermission, called with request code
                    // 102, returns true.
                    if (handlePermission(Manifest.permission.RECORD_AUDIO,
                            getCurrentActivity().getString(R.string.micro_phone_permission_rationale),
                            102)) {
                        mBbSearchableToolbarView.launchVoiceSearch();
                    }
                    // Consuming the mic tap keeps the click listener from opening the search UI.
                    // Other touches return false and get normal handling.
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline, nothing below runs, so mNavRecyclerView, the adapter, the title and the
        // search box are never set.
        if (!BBUtilsBB2.isInternetAvailable(getCurrentActivity())) {
            handler.sendOfflineError(true);
            return;
        }
        mNavRecyclerView = findViewById(R.id.recyclerView);

        menuViewModel = new ViewModelProvider(this).get(MenuViewModelBB2.class);
        NavigationMenuItemBB2 item = menuViewModel.constructCategoryDataItem();
        if (item != null) {
            List<? extends NavigationMenuItemBB2> shopByCategoryList = item.getChildItemList();
            // The adapter is built once per instance, and the cast requires the child list to be
            // an ArrayList.
            if(expandableCategoryAdapter == null) {
                expandableCategoryAdapter =
                        new ExpandableCategoryAdapterBB2(this, BBUtilsBB2.generateItems(((
                                ArrayList) shopByCategoryList)),
                                null, mNavRecyclerView);
            }

            if (mNavRecyclerView != null) {
                mNavRecyclerView.setHasFixedSize(false);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                mNavRecyclerView.setLayoutManager(mLayoutManager);
                // The decorator is added after mNavRecyclerView is assigned, which
                // getHeaderItemDecorator relies on.
                mNavRecyclerView.addItemDecoration(getHeaderItemDecorator());
                mNavRecyclerView.setAdapter(expandableCategoryAdapter);
            }
        } else {
            // With no category data, the handler is notified instead of building the list.
            handler.sendEmptyMessage(190, null, true);
        }

        TextView shopByCategoryTitle = findViewById(R.id.shopByCategory);
        // Runs even when category data was missing, and applies the typeface for style 3.
        Typeface type = FontHelperBB2.getTypeface(shopByCategoryTitle.getContext(), 3);
        shopByCategoryTitle.setTypeface(type);

        EditText searchBubble = findViewById(R.id.homePageSearchBox);
        searchBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchUI();
            }
        });

        setTitle(getString(R.string.shop_by_category));
        setSearchMessageHint();
        showVoiceSearch(searchBubble);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search action is hidden, and returning true still lets the rest of the menu show.
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean hasBasketBar() {
        return true;
    }

    @Override
    public @LayoutRes
    int getMainLayout() {
        return R.layout.uiv4_category_layout_bb2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
