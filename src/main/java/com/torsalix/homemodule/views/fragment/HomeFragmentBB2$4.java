package com.torsalix.homemodule.views.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

/**
 * Consumes a one-shot "fragmentCode" preference on the fragment and opens the basket screen for
 * its code.
 */
class HomeFragmentBB2$4 implements Runnable {
	public final HomeFragmentBB2 homeFragment;

	public HomeFragmentBB2$4(HomeFragmentBB2 homeFragment) {
		this.homeFragment = homeFragment;
	}

	public void run() {
		Context context;
		// Does nothing once the fragment has no context.
		if((context = this.homeFragment.getContext()) != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

			int fragmentCode;
			try {
				fragmentCode = preferences.getInt("fragmentCode", -1);
			} catch (ClassCastException e) {
				fragmentCode = -1;
				preferences.edit().remove("fragmentCode").apply();
			}

			if(fragmentCode > -1) {
				// The key is removed before acting, so the redirect happens only once.
				SharedPreferences.Editor editor = preferences.edit();
				editor.remove("fragmentCode");
				editor.apply();
				// 1356 asks for the basket screen
				if(fragmentCode == 1356) {
					this.homeFragment.getCurrentActivity().launchViewBasketScreen(this.homeFragment.getCurrentScreenName());
				} else {
					boolean isBaseActivity = this.homeFragment.getCurrentActivity() instanceof BaseActivityBB2;
				}
			}

		}
	}
}
