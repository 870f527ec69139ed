/*
 * Activity base for sub-screens. It shows an up arrow instead of a navigation drawer, locks the
 * drawer closed and uses a fixed main layout. Whether a basket bar appears depends on the
 * fragmentCode extra in the launching intent.
 */
package com.torsalix.productmodule.productdetail.activity;

import android.content.Intent;
import android.view.Menu;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torsalix.bb2coreModule.view.BBDrawerLayoutBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;
import com.torsalix.productmodule.R;

public class BackButtonWithSearchIconActivityBB2 extends SearchActivityBB2 {

    @Override
    public void setNavDrawer() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setOptionsMenu(Menu menu) {
        // The drawer may be absent from the layout, so the lock is applied only when it is found.
        // The parent's menu setup runs either way.
        BBDrawerLayoutBB2 drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        super.setOptionsMenu(menu);
    }

    @Override
    public boolean hasBasketBar() {
        Intent intent = getIntent();
        // A missing extra yields -1, which matches none of the four accepted codes, so there is no
        // basket bar.
        int tabCode = intent.getIntExtra("fragmentCode", -1);
        return tabCode == 28 ||
                tabCode == 29 ||
                tabCode == 20 ||
                tabCode == 31;
    }

    @Override
    @LayoutRes
    public int getMainLayout() {
        return R.layout.uiv3_main_sub_content_layout_bb2;
    }
}
