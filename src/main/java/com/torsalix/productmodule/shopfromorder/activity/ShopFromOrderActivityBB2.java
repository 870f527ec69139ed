/*
 * Hosts the shop-from-order screen. onCreate wires the toolbar's navigation button to back
 * handling, then copies order_id, order_number and referrer from the launching intent into
 * arguments for a new ShopFromOrderFragmentBB2. addToView stamps a referrer screen name into the
 * fragment's arguments and adds the fragment to content_frame on the back stack. Back navigation
 * finishes the activity.
 */
package com.torsalix.productmodule.shopfromorder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torsalix.bb2coreModule.delegate.AnalyticsNavigationContextAwareBB2;
import com.torsalix.bb2coreModule.ui.BaseFragmentBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.shopfromorder.fragment.ShopFromOrderFragmentBB2;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ShopFromOrderActivityBB2 extends Hilt_ShopFromOrderActivityBB2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar may be absent, and the click listener is attached only when it exists.
        if (getToolbar() != null)
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadShopFromOrderFragment();
    }

    public void loadShopFromOrderFragment() {
        // Extras missing from the intent come back null and are stored as null in the bundle.
        String orderId = getIntent().getStringExtra("order_id");
        String orderNumber = getIntent().getStringExtra("order_number");
        String referrer = getIntent().getStringExtra("referrer");

        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("order_number", orderNumber);
        bundle.putString("referrer", referrer);
        ShopFromOrderFragmentBB2 fragment = new ShopFromOrderFragmentBB2();
        fragment.setArguments(bundle);
        // A null tag makes addToView fall back to the fragment's own transaction tag. Passing true
        // selects a commit that tolerates saved state.
        addToView(fragment, null, true);
    }

    private String currentFragmentTag;

    /**
     * The referrer is chosen in this order: the fragment's current screen name if the fragment is
     * AnalyticsNavigationContextAwareBB2; otherwise the passed name, but only while the fragment
     * has no activity; failing those, the host activity's referrer, then that activity's current
     * screen name. A non-empty result overwrites "referrer" in the arguments.
     */
    public static void addNavigationContextToBundle(Fragment to, String referrerScreenName) {
        String navigationContext = null;
        Bundle bundle = to.getArguments();
        if (to instanceof AnalyticsNavigationContextAwareBB2)
            navigationContext = ((AnalyticsNavigationContextAwareBB2) to).getCurrentScreenName();

        // Once the fragment is attached, the passed name is discarded even if navigationContext is
        // null.
        if (navigationContext != null || to.getActivity() != null)
            referrerScreenName = navigationContext;

        // Example: in addToView the fragment is not yet added, so getActivity() is null. If the
        // fragment is not context-aware, the activity's current screen name is kept here and
        // replaces the referrer copied from the intent.
        if (referrerScreenName == null) {
            if (to.getActivity() != null) {
                if (to.getActivity() instanceof AnalyticsNavigationContextAwareBB2) {
                    referrerScreenName = ((AnalyticsNavigationContextAwareBB2) to.getActivity()).getReferrerScreenName();
                    if (referrerScreenName == null) {
                        referrerScreenName = ((AnalyticsNavigationContextAwareBB2) to.getActivity()).getCurrentScreenName();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(referrerScreenName)) {

            // A fragment with no arguments gets a new bundle, but only when there is a referrer to
            // store.
            if (bundle == null)
                bundle = new Bundle();

            bundle.putString("referrer", referrerScreenName);
            to.setArguments(bundle);
        }
    }

    public void addToView(BaseFragmentBB2 fragment, String tag, boolean isResultNeeded) {
        // The basket bar is shown even when the fragment is then skipped.
        makeBasketBarVisible();
        // Null fragments and fragments already added are ignored, which avoids adding the same
        // instance twice.
        if (fragment != null && !fragment.isAdded()) {
            addNavigationContextToBundle(fragment, getCurrentScreenName());

            FragmentManager fm = getSupportFragmentManager();
            // An empty or null tag falls back to the fragment's own transaction tag, which also
            // names the back-stack entry.
            tag = TextUtils.isEmpty(tag) ? fragment.getFragmentTxnTag() : tag;
            this.currentFragmentTag = tag;
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.content_frame, fragment, tag);
            transaction.addToBackStack(tag);
            // commitAllowingStateLoss does not throw if the activity state is already saved, while
            // commit does.
            if (isResultNeeded)
                transaction.commitAllowingStateLoss();
            else transaction.commit();
            closeDrawer();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() is called before the superclass handling, so back always closes this activity
        // rather than only popping the fragment back stack.
        finish();
        super.onBackPressed();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_with_backbutton_basket_bb2;
    }
}
