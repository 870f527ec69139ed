/*
 * Activity variant for screens that show an up arrow instead of the navigation drawer. The drawer
 * stays locked closed, the bottom bar is hidden, and the screen tag is null.
 */
package com.torsalix.bb2coreModule.ui;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.view.BBDrawerLayoutBB2;

public class BackButtonActivityBB2 extends BaseActivityBB2 {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LoggerBB2.d("bbtheme", "onCreateOptionsMenu called");
        // The drawer is locked before the menu is themed and built by the base class.
        setOptionsMenu(menu);
        updateMenuItemTheme(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LoggerBB2.d("bbtheme", "onPrepareOptionsMenu called");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void hideCartIndicatorView() {
        View mBottomBarView = getBottomBarView();
        if (mBottomBarView != null) {
            mBottomBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNavDrawer() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setOptionsMenu(Menu menu) {
        DrawerLayout mDrawerLayout = (BBDrawerLayoutBB2) findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null) {
            // When locked closed, the drawer cannot be opened by an edge swipe on these screens.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
