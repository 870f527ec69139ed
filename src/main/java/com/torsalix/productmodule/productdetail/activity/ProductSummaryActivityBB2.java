/*
 * Hosts a single product summary fragment in the content frame. onCreate binds the views, hides
 * the error page and reads the destination from the intent extra "dest_info_new". It then gets the
 * activity-scoped view model and replaces the frame's contents with a fragment built from that
 * destination. The save-state, nav-drawer and options-menu overrides refill the destination from
 * the intent when it is still null, so they don't depend on onCreate having set it first.
 */
package com.torsalix.productmodule.productdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.google.android.material.appbar.AppBarLayout;

import dagger.hilt.android.AndroidEntryPoint;

@SnowplowEventTrackingAttributes(EventName = "ignore_event_tracking", ScreenSlug = "others", ScreenType = "others")

@AndroidEntryPoint
public class ProductSummaryActivityBB2 extends Hilt_ProductSummaryActivityBB2 {
    /**
     * Tag passed to replace(); each render swaps out whatever fragment currently occupies the
     * content frame.
     */
    private static final String PRODUCT_SUMMARY_FRAGMENT_TAG = "product_summary_fragment";

    private View layout_error_page;

    private FrameLayout contentFrame;

    /**
     * Null when the intent lacks the "dest_info_new" extra, and in that case it is handed to the
     * fragment as null.
     */
    public DestinationInfo destinationInfo;

    public ProductDetailViewModelBB2 viewModel;
    public static final String SELECTED_INDEX = "selected_category_index";

    private RecyclerView categoryQuickFilterRecyclerView;

    /**
     * Clearing every scroll flag keeps the toolbar fixed instead of letting it scroll away with
     * the content. The cast assumes the toolbar sits inside an AppBarLayout.
     */
    private void makeToolbarSticky() {
        ViewGroup toolbar = getToolbar();
        if (toolbar != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(0);
        }
    }
    @Override
    public int getMainLayout() {
        return R.layout.uiv3_product_group_layout_bb2;
    }

    @Override
    public String getScreenTag() {
        return "Smart Basket Screen";
    }

    /**
     * With no fragment left in the layout this screen has nothing to show, so it closes.
     */
    @Override
    public void onNoFragmentsInLayout() {
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The suspended flag is cleared first, whatever the result. Result code 1363 closes this
     * screen, and every other code goes to the base class handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        setSuspended(false);
        if (resultCode == 1363) {
            this.finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentFrame = findViewById(R.id.content_frame);
        layout_error_page = findViewById(R.id.layout_error_page);
        layout_error_page.setVisibility(View.GONE);
        destinationInfo = getIntent().getParcelableExtra("dest_info_new");
        categoryQuickFilterRecyclerView = findViewById(R.id.productCategoryRecyclerView);
        final TextView mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        mTitleTextView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        setTitle(getToolbarTitleText());
        // Scoped to this activity, so the instance survives configuration changes and is shared
        // with anything else that asks this activity's provider for the same class.
        viewModel = new ViewModelProvider(this).get(ProductDetailViewModelBB2.class);
        renderProductSummaryFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(destinationInfo == null) {
            destinationInfo = this.getIntent().getParcelableExtra("dest_info_new");
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Always builds a fresh fragment with API_CALL_TYPE_FIRST_LOAD and makes the content frame and
     * basket bar visible before committing it. The drawer is closed afterwards even when the
     * transaction throws.
     */
    public void renderProductSummaryFragment() {
        FrameLayout contentLayout = findViewById(R.id.content_frame);
        contentLayout.setVisibility(View.VISIBLE);

        makeBasketBarVisible();
        try {

            ProductSummaryFragmentBB2 productSummaryFragment = ProductSummaryFragmentBB2.newInstance(destinationInfo, ProductSummaryFragmentBB2.API_CALL_TYPE_FIRST_LOAD);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(contentLayout.getId(), productSummaryFragment, PRODUCT_SUMMARY_FRAGMENT_TAG);
            // commitAllowingStateLoss lets the swap go through after state has been saved instead
            // of throwing. The catch below logs any IllegalStateException from building or
            // committing the transaction rather than crashing.
            transaction.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            LoggerBB2.d("inside", "exception in sb " + e.getMessage());
            LoggerBB2.logFirebaseException(e);
        }
        closeDrawer();

    }

    @Override
    public void setNavDrawer() {
        if(destinationInfo == null) {
            destinationInfo = this.getIntent().getParcelableExtra("dest_info_new");
        }
        super.setNavDrawer();
    }

    @Override
    public void setOptionsMenu(Menu menu) {
        if(destinationInfo == null) {
            destinationInfo = this.getIntent().getParcelableExtra("dest_info_new");
        }
        super.setOptionsMenu(menu);
    }

}
