package com.torsalix.homemodule.views.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.torsalix.homemodule.R;
import com.torsalix.homemodule.views.fragment.HomeFragmentBB2;
import com.torsalix.productmodule.view.fragment.dialog.DeliverySlotGenerateTokenDialogBB2;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The home screen: the home page fragment under the toolbar, whose search entry opens the search
 * UI, and the host of the delivery slot token dialogs of the home page.
 */
@AndroidEntryPoint
public class HomeActivityBB2 extends Hilt_HomeActivityBB2 implements DeliverySlotGenerateTokenDialogBB2.GenerateTokenCallback {

    private static final String FRAGMENT_TAG = "#HomeFragment";

    public HomeActivityBB2() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentScreenName("hp");
        View searchView = findViewById(R.id.homeSearchView);
        if (searchView != null) {
            // Click listener that opens the search UI on this activity.
            searchView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showSearchUI();
                }
            });
        }
        makeBasketBarVisible();
        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity keeps the fragment the manager restored.
        if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
            fm.beginTransaction()
                    .add(R.id.content_frame, new HomeFragmentBB2(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_home_bb2;
    }

    @Override
    public boolean hasBasketBar() {
        return true;
    }

    /**
     * From the generate token dialog: the home page generates the token and shows it.
     */
    @Override
    public void generateTokenListener() {
        HomeFragmentBB2 homeFragment = (HomeFragmentBB2) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (homeFragment != null) {
            homeFragment.generateToken();
        }
    }

    @Override
    public String getScreenTag() {
        return "HomeActivity";
    }
}
